/*
 * A callback for two click events: one carries a text string, the other a list of strings.
 */
package com.melnelin.snf.mvic.listener;

import java.util.List;

public interface FlowInterface {
    void setOnFlowItemClickListener(String flowText);
    void setOnSymptomsItemClickListener(List<String> listShow);
}
