/*
 * Applies the app's shared text styles to TextViews and sets a light status bar. Each text method
 * sets typeface, size and color together. The font comes from Config's asset loaders and the size
 * from Config's constants, so changing a constant there restyles every view that uses it.
 * setLightStatusBar acts only on Android M and later.
 */
package com.example.deokar.getsetgoapp.config;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.deokar.getsetgoapp.R;

public class ThemeAndStyle {

    //customize primary text
    public static void setListPrimaryTextStyle(Context context, TextView itemRowPrimaryText) {
        itemRowPrimaryText.setTypeface(Config.typeFaceRobotoRegular(context));
        // setTextSize(float) takes sp, so the 16 follows the user's font scale setting.
        itemRowPrimaryText.setTextSize(Config.ITEM_ROW_PRIMARY_TEXT_SIZE);
        itemRowPrimaryText.setTextColor(ContextCompat.getColor(context, R.color.darkBlack));
    }

    //customize secondary text
    public static void setListSecondaryTextStyle(Context context, TextView itemRowSecondaryText) {
        itemRowSecondaryText.setTypeface(Config.typeFaceRobotoRegular(context));
        itemRowSecondaryText.setTextSize(Config.ITEM_ROW_SECONDARY_TEXT_SIZE);
        itemRowSecondaryText.setTextColor(ContextCompat.getColor(context, R.color.lightGray));


    }
    //customize Tertiary text
    public static void setListTertiaryTextStyle(Context context, TextView itemRowTertiaryText) {
        // The tertiary style uses the light font at the secondary size, but with the dark color of
        // the primary style.
        itemRowTertiaryText.setTypeface(Config.typeFaceRobotoLight(context));
        itemRowTertiaryText.setTextSize(Config.ITEM_ROW_SECONDARY_TEXT_SIZE);
        itemRowTertiaryText.setTextColor(ContextCompat.getColor(context, R.color.darkBlack));
    }

    //cutomize item title text
    public static void setTitleTextStyle(Context context,TextView itemTitleText)
    {
        itemTitleText.setTypeface(Config.typeFaceRobotoRegular(context));
        itemTitleText.setTextSize(Config.ITEM_TITLE_TEXT_SIZE);
        itemTitleText.setTextColor(ContextCompat.getColor(context, R.color.darkBlack));
    }

    //light status bar with dark icons
    public static void setLightStatusBar(View view,Activity activity) {
        // The flags are OR-ed into the existing flags to keep them, and the light-status-bar flag
        // turns the icons dark so they stay readable on a light bar; below Android M neither the
        // flags nor the color are touched.
        int flags = view.getSystemUiVisibility();
        // If Android M or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Set Status Bar Icon Color
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    //custom toast
    public static void customToast(Context context,String msg) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

}
