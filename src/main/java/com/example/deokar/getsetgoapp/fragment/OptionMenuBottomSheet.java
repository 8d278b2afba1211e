/*
 * Shows a bottom-sheet options menu with the signed-in user's photo, name and email, sort and
 * filter choices, a link to a web page and a delete-all action. setupDialog inflates the layout
 * and hooks a state callback onto the sheet's behavior. It then calls initView, which finds the
 * views, wires the listeners and calls setDataToView to fill them from UserSessionManager. Each
 * sort or filter choice goes to the host's SortOptionClickListener as a field name plus an option
 * id, while setSelection keeps the highlight on one option at a time.
 */
package com.example.deokar.getsetgoapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.deokar.getsetgoapp.R;
import com.example.deokar.getsetgoapp.clickInterface.SortOptionClickListener;
import com.example.deokar.getsetgoapp.config.Config;
import com.example.deokar.getsetgoapp.config.IconManager;
import com.example.deokar.getsetgoapp.config.ThemeAndStyle;
import com.example.deokar.getsetgoapp.prefManager.UserSessionManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class OptionMenuBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    View contentView;

    Dialog mDialog;

    LinearLayout brandLayout;

    LinearLayout deleteAllLayout;
    ImageView deleteAllIcon;

    FirebaseFirestore firebaseFirestore;

    ///Bottom Sheet stuff
    ImageView userProfileImageView;
    TextView userNameTextView;
    TextView userEmailTextView;
    TextView sortByDateTv;
    TextView sortByPriorityTv;
    TextView sortByTimeTv;
    TextView allTasksTv;
    Switch completedTaskTv;
    //User Session manager
    UserSessionManager userSessionManager;

    /**
     * Receives the chosen field name and option id; it is called without a null check, so
     * setOptionListener must run before the user can tap any option.
     */
    SortOptionClickListener sortOptionClickListener;

    String TAG = OptionMenuBottomSheet.class.getSimpleName();

    /**
     * The host calls this after creating the sheet and before showing it, so a click never reaches
     * a null listener.
     */
    public void setOptionListener(SortOptionClickListener sortOptionClickListener) {
        this.sortOptionClickListener = sortOptionClickListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The dialog is cached because initView and the click handlers find views and cancel
        // through it rather than through contentView.
        super.setupDialog(dialog, style);
        this.mDialog = dialog;

        contentView = View.inflate(getActivity(), R.layout.option_menu_layout, null);
        // The content must be set first: only then does contentView have a parent, and that
        // parent's layout params are read on the next lines.
        dialog.setContentView(contentView);
        userSessionManager = new UserSessionManager(getContext());
        //Firestore instance
        firebaseFirestore = FirebaseFirestore.getInstance();
        // The parent is the sheet container, so its CoordinatorLayout params carry the
        // BottomSheetBehavior that the callback is attached to.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // initView runs last because it looks up views inside the dialog, which exist only after
        // setContentView.
        initView();

    }

    private void initView() {
        // The container around the inflated layout gets a transparent background, so only the
        // layout's own background is drawn.
        FrameLayout bottomSheet = mDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // Margins are raw pixels, 10 left, 10 right and 20 bottom, with no density conversion, so
        // the gap shrinks on denser screens.
        setMargins(bottomSheet, 10, 0, 10, 20);

        userProfileImageView = mDialog.findViewById(R.id.profile_image_view);
        userNameTextView = mDialog.findViewById(R.id.user_name_text_view);
        userEmailTextView = mDialog.findViewById(R.id.user_email_text_view);
        allTasksTv = mDialog.findViewById(R.id.all_tasks_tv);
        completedTaskTv = mDialog.findViewById(R.id.completed_tasks_tv);
        sortByDateTv = mDialog.findViewById(R.id.sort_by_date_tv);
        sortByPriorityTv = mDialog.findViewById(R.id.sort_by_priority_tv);
        sortByTimeTv = mDialog.findViewById(R.id.sort_by_time_tv);
        deleteAllLayout = mDialog.findViewById(R.id.delete_all_layout);
        deleteAllIcon = mDialog.findViewById(R.id.delete_all_icon);
        brandLayout = mDialog.findViewById(R.id.brand_layout);


        sortByDateTv.setOnClickListener(this);
        sortByPriorityTv.setOnClickListener(this);
        sortByTimeTv.setOnClickListener(this);
        deleteAllLayout.setOnClickListener(this);
        allTasksTv.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        // The switch filters by completion status instead of sorting, and its checked state is
        // saved so the next opening restores it.
        completedTaskTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setDataToView calls setChecked from code, which also fires this listener;
                // isPressed is false then, so only a real touch reaches the host and the saved
                // state.
                if (completedTaskTv.isPressed()) {
                    if (isChecked) {
                        // The checked case asks for completed tasks, the unchecked one for the
                        // rest; both use the same "sub_task_status" field and differ only by id.
                        sortOptionClickListener.sortOptionClickListener("sub_task_status", Config.COMPLETED_TASKS_ID);
                        setSelection(Config.COMPLETED_TASKS_ID);
                        completedTaskTv.setText("Completed Tasks");
                        // Saving isChecked keeps the stored flag equal to the switch, so the label
                        // and state read back correctly next time.
                        userSessionManager.setIsCompletedList(isChecked);

                    } else {
                        sortOptionClickListener.sortOptionClickListener("sub_task_status", Config.NOT_COMPLETED_TASKS_ID);
                        setSelection(Config.NOT_COMPLETED_TASKS_ID);
                        completedTaskTv.setText("Not Completed Tasks");
                        userSessionManager.setIsCompletedList(isChecked);

                    }

                }
            }


        });

        //Setting styles
        deleteAllIcon.setImageDrawable(IconManager.getDeleteIcon(getContext(),
                R.color.lightGray, IconManager.TOOLBAR_ICON_SIZE));
        ThemeAndStyle.setListPrimaryTextStyle(getContext(), userNameTextView);
        ThemeAndStyle.setListSecondaryTextStyle(getContext(), userEmailTextView);

        // Called only after every view lookup above, because it writes into those views.
        setDataToView();
    }

    private void setDataToView() {

        // Profile fields, the last sort option and the completed flag all come from the session
        // store, so the sheet reflects the last saved choices on each opening.
        userSessionManager = new UserSessionManager(getContext());
        String profileImageUrl = userSessionManager.getUserPhotoUrl();
        String userName = userSessionManager.getUserName();
        String userEmail = userSessionManager.getUserEmailId();

        setProfileImage(userProfileImageView, profileImageUrl);
        userNameTextView.setText(userName);
        userEmailTextView.setText(userEmail);
        // Restores the highlight from the stored option id; an id that setSelection does not
        // handle leaves every option unhighlighted.
        setSelection(userSessionManager.getSelectedSortOption());
        boolean isCompleted = userSessionManager.getIsCompletedList();
        completedTaskTv.setChecked(isCompleted);
        // The label follows the stored flag, matching the texts the switch listener sets.
        completedTaskTv.setText(isCompleted ? "Completed Tasks" : "Not Completed Tasks");
    }


    @Override
    public void onClick(View view) {
        // The four sort and filter options each send a field name and id, update the highlight and
        // close the sheet; the link and delete actions leave it open.
        switch (view.getId()) {
            case R.id.sort_by_date_tv:
                sortOptionClickListener.sortOptionClickListener("task_date", Config.SORT_BY_DATE_ID);
                setSelection(Config.SORT_BY_DATE_ID);
                mDialog.cancel();
                break;
            case R.id.sort_by_priority_tv:
                sortOptionClickListener.sortOptionClickListener("task_priority", Config.SORT_BY_PRIORITY_ID);
                setSelection(Config.SORT_BY_PRIORITY_ID);
                mDialog.cancel();
                break;
            case R.id.sort_by_time_tv:
                sortOptionClickListener.sortOptionClickListener("task_time", Config.SORT_BY_TIME_ID);
                setSelection(Config.SORT_BY_TIME_ID);
                mDialog.cancel();
                break;
            case R.id.all_tasks_tv:
                sortOptionClickListener.sortOptionClickListener("task_timestamp", Config.ALL_TASKS_ID);
                setSelection(Config.ALL_TASKS_ID);
                mDialog.cancel();
                break;
            case R.id.brand_layout:
                // Only opens the page in a browser; nothing is sent to the listener and the sheet
                // stays open.
                openWebsiteInBrowser("http://brand.example");
                break;
            case R.id.delete_all_layout:
                deleteAllTasks();
                break;
        }
    }

    // deletes every task of the signed-in user; the list follows through its snapshot listener
    private void deleteAllTasks() {
        // Tasks live in a collection named after the user's email. This fetches it once and then
        // issues a separate delete for each document, so the deletes succeed or fail
        // independently.
        firebaseFirestore.collection(userSessionManager.getUserEmailId())
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot querySnapshot) {
                        for (QueryDocumentSnapshot document : querySnapshot) {
                            document.getReference().delete();
                        }
                    }
                });
    }

    //Setting profile image in imageview using Glide
    private void setProfileImage(ImageView imageView, String url) {
        // Loads the image as a bitmap so it can be wrapped in a circular drawable; if the load
        // fails, the default profile picture is shown instead.
        Glide.with(getContext()).
                load(url).
                asBitmap().
                centerCrop().
                fitCenter().
                error(getResources().getDrawable(R.drawable.ic_default_profile_pic)).
                into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The load finishes asynchronously, so the fragment may be detached by
                        // then; with no context the image is left unchanged.
                        if (getContext() != null) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                            // setCircular crops the bitmap to a circle for display without
                            // changing the bitmap itself.
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    }
                });
    }


    /**
     * Registered in setupDialog. Apart from logging, every state it handles ends in the sheet
     * being set back to expanded.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Looks the behavior up from the view it was given rather than from a stored field.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Cases fall through into the dragging case, which forces the sheet back to expanded
            switch (newState) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    Log.d("BSB", "collapsed");
                case BottomSheetBehavior.STATE_SETTLING:
                    Log.d("BSB", "settling");
                case BottomSheetBehavior.STATE_EXPANDED:
                    Log.d("BSB", "expanded");
                case BottomSheetBehavior.STATE_HIDDEN:
                    Log.d("BSB", "hidden");
                case BottomSheetBehavior.STATE_DRAGGING:
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    Log.d("BSB", "dragging");
                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // The offset runs from 0 at the collapsed height to 1 fully expanded; it is only
            // logged.
            Log.d("BSB", "sliding " + slideOffset);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Changes only views whose layout params support margins; for any other view this does nothing
     * and skips the relayout.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {

        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // requestLayout is needed because changing the params object in place does not trigger
            // a new layout pass.
            view.requestLayout();
        }
    }

    /**
     * Each option code highlights its own option and clears the others; the completed and
     * not-completed ids both highlight the completed switch. Any other code leaves every view as it was.
     */
    private void setSelection(int option) {
        //Removing and setting selection background of sort option
        switch (option) {
            case Config.SORT_BY_DATE_ID:
                Log.d(TAG, "setSelection: sssss");
                Config.setSelectedSortOption(getContext(), sortByDateTv);
                Config.removeSelectedSortOption(getContext(), sortByPriorityTv);
                Config.removeSelectedSortOption(getContext(), sortByTimeTv);
                Config.removeSelectedSortOption(getContext(), allTasksTv);
                Config.removeSelectedSortOption(getContext(), completedTaskTv);

                break;
            case Config.SORT_BY_PRIORITY_ID:
                Config.removeSelectedSortOption(getContext(), sortByDateTv);
                Config.setSelectedSortOption(getContext(), sortByPriorityTv);
                Config.removeSelectedSortOption(getContext(), sortByTimeTv);
                Config.removeSelectedSortOption(getContext(), allTasksTv);
                Config.removeSelectedSortOption(getContext(), completedTaskTv);

                break;
            case Config.SORT_BY_TIME_ID:
                Config.removeSelectedSortOption(getContext(), sortByDateTv);
                Config.removeSelectedSortOption(getContext(), sortByPriorityTv);
                Config.setSelectedSortOption(getContext(), sortByTimeTv);
                Config.removeSelectedSortOption(getContext(), allTasksTv);
                Config.removeSelectedSortOption(getContext(), completedTaskTv);

                break;
            case Config.ALL_TASKS_ID:
                Config.removeSelectedSortOption(getContext(), sortByDateTv);
                Config.removeSelectedSortOption(getContext(), sortByPriorityTv);
                Config.removeSelectedSortOption(getContext(), sortByTimeTv);
                Config.setSelectedSortOption(getContext(), allTasksTv);
                Config.removeSelectedSortOption(getContext(), completedTaskTv);

                break;
            case Config.COMPLETED_TASKS_ID:
            case Config.NOT_COMPLETED_TASKS_ID:
                Config.removeSelectedSortOption(getContext(), sortByDateTv);
                Config.removeSelectedSortOption(getContext(), sortByPriorityTv);
                Config.removeSelectedSortOption(getContext(), sortByTimeTv);
                Config.removeSelectedSortOption(getContext(), allTasksTv);
                Config.setSelectedSortOption(getContext(), completedTaskTv);

                break;
        }
    }

    /**
     * Builds an implicit view intent so the system picks the app that opens the address.
     */
    public void openWebsiteInBrowser(String url) {
        Intent implicitIntent = new Intent();
        implicitIntent.setAction(Intent.ACTION_VIEW);
        // The browsable category limits the match to activities that can be opened from a web
        // link.
        implicitIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        implicitIntent.setData(Uri.parse(url));
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException,
        // which is not caught here.
        startActivity(implicitIntent);
    }


}
