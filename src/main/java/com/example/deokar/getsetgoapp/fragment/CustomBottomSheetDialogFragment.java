/*
 * Bottom-sheet dialog whose content is the same add-task form layout, inflated as it is; none of
 * the form's listeners, pickers or save logic are attached here.
 */
package com.example.deokar.getsetgoapp.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.deokar.getsetgoapp.R;

public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_task_fragment_layout, container, false);
    }

}
