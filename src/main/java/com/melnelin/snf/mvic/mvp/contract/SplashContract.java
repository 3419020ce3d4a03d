/*
 * Groups the splash screen contract: the model supplies two string maps, the view offers three
 * navigation targets, and the presenter exposes first-ad, new-login and auto-login actions.
 */
package com.melnelin.snf.mvic.mvp.contract;

import java.util.Map;

public interface SplashContract {

    interface Model{

        Map<String,String> getFirstAd();

        Map<String,String> getloginParams();


    }

    interface View{


        void startMainActivity();

        void startLoginActivity();

        void startMain();


    }

    interface Presenter{

        void showFristAd();

        void newLogin();

        void autoLogin();


    }
}
