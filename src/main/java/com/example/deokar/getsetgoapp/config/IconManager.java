/*
 * Builds toolbar and field icons from icon fonts as Drawables. Each getter works the same way: it
 * turns a color resource id into a color int, then draws one glyph from the FontAwesome or Google
 * Material set with IconicsDrawable at the given size in dp. The methods share no state, so each
 * call returns a new drawable, and the caller chooses both color and size.
 */
package com.example.deokar.getsetgoapp.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

public class IconManager {
    /**
     * A size in dp, the unit of the toolbarIconSize parameters; the field is not final, so it can
     * be reassigned at run time.
     */
    public static int TOOLBAR_ICON_SIZE=21;

    //add icon
    public static Drawable getAddIcon(Context context, int colorId,int toolbarIconSize) {
        // A null theme resolves the color without theme attributes; an unknown colorId makes
        // getColor throw Resources.NotFoundException.
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);

        // sizeDp sets the icon's size in density-independent pixels, so it keeps the same visual
        // size on screens of any density.
        return new IconicsDrawable(context).icon(FontAwesome.Icon.faw_plus).color(color).sizeDp(toolbarIconSize);
    }

    //description icon
    public static Drawable getDescriptionIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);

        return new IconicsDrawable(context).icon(FontAwesome.Icon.faw_align_left).color(color).sizeDp(toolbarIconSize);
    }
    /**
     * Date and time icons come from the Google Material set; the add and description icons above
     * come from FontAwesome.
     */
    public static Drawable getDateIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        return new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_date_range).color(color).sizeDp(toolbarIconSize);
    }

    public static Drawable getTimeIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        return new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_timer).color(color).sizeDp(toolbarIconSize);
    }

    //priority icon
    public static Drawable getPriorityIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);

        return new IconicsDrawable(context).icon(FontAwesome.Icon.faw_plus).color(color).sizeDp(toolbarIconSize);
    }

    //subtask icon
    public static Drawable getSubtaskIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        return new IconicsDrawable(context).icon(FontAwesome.Icon.faw_plus).color(color).sizeDp(toolbarIconSize);
    }

    //search icon
    public static Drawable getSearchIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        return new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_search).color(color).sizeDp(toolbarIconSize);
    }

    //forward arrow icon
    public static Drawable getRightBackArrowIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        // Draws the forward arrow, the mirror of getBackArrowIcon below.
        return new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_arrow_forward).color(color).sizeDp(toolbarIconSize);
    }

    //back arrow icon
    public static Drawable getBackArrowIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        return new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_arrow_back).color(color).sizeDp(toolbarIconSize);
    }

    //delete icon
    public static Drawable getDeleteIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        return new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_delete).color(color).sizeDp(toolbarIconSize);
    }

    //round cancel icon
    public static Drawable getCancelRoundIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        // Round cancel glyph, drawn in the caller's color like every other icon here.
        return new IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_cancel).color(color).sizeDp(toolbarIconSize);
    }

    //log out icon
    public static Drawable getLogOutIcon(Context context, int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        return new IconicsDrawable(context).icon(FontAwesome.Icon.faw_power_off).color(color).sizeDp(toolbarIconSize);
    }

    //user default icon
    public static Drawable getUserDefaulyIcon(Context context,int colorId,int toolbarIconSize) {
        int color=  ResourcesCompat.getColor(context.getResources(),colorId, null);
        // FontAwesome user glyph; like the others, it comes out square at the given dp size.
        return new IconicsDrawable(context).icon(FontAwesome.Icon.faw_user).color(color).sizeDp(toolbarIconSize);
    }


}
