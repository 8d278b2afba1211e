/*
 * Callback that receives a chosen sort option as a message and its numeric id.
 */
package com.example.deokar.getsetgoapp.clickInterface;

public interface SortOptionClickListener {
    void sortOptionClickListener(String msg,int sortById);
}
