/*
 * Groups the model, view and presenter interfaces for the frame screen: the model yields a string
 * map, and the view shows loading and dialog feedback.
 */
package com.melnelin.snf.mvic.mvp.contract;

import java.util.Map;

public interface FrameContract {

    interface Model{
        Map<String,String> getTestInfo();

    }

    interface View{

        void showLoading();

        void hiddeLoading();

        void showDialog(String msg);

    }

    interface Presenter{

        void getTestInfo();

    }
}
