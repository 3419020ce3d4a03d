/*
 * Serializable holder for two strings, feedback and show_more_app; both are null until their
 * setters are called.
 */
package com.melnelin.snf.mvic.bean;

import java.io.Serializable;

public class ConfigInfo implements Serializable{
    private String feedback;
    private String show_more_app;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getShow_more_app() {
        return show_more_app;
    }

    public void setShow_more_app(String show_more_app) {
        this.show_more_app = show_more_app;
    }
}
