/*
 * Robolectric tests open the record screen for one date through selectDate and isPeriod extras.
 * They tap items in its flow, mood, symptom and sex lists, click a save button, and then read the
 * SymptomBean rows LitePal holds for that date. A new day is saved with result 102. A reopened day
 * shows its stored choices and replaces its row with result 101, and a day with every choice
 * cleared is deleted. Each helper idles the main looper after a click so that posted work runs
 * before the next step.
 */
package com.melnelin.snf.mvic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.SymptomBean;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void savesTheChoicesOfANewDay() {
        // Items are tapped by adapter position; the asserts below show what each position stores:
        // flow 1 Medium, mood 1 Happy, symptoms 1 and 3 Cramps and Headache, sex 1 Protected.
        RecordActivity activity = open("2021-3-5", true);
        tap(activity, R.id.flow_recyclerview, 1);
        tap(activity, R.id.mood_recyclerview, 1);
        tap(activity, R.id.symptoms_recyclerview, 1);
        // Symptoms take several choices, and both taps end up in the stored list.
        tap(activity, R.id.symptoms_recyclerview, 3);
        tap(activity, R.id.sex_recyclerview, 1);
        ((EditText) activity.findViewById(R.id.et_record_notes)).setText("slept badly");
        click(activity, R.id.tv_record_save);

        assertEquals(102, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        SymptomBean day = only("2021-3-5");
        assertEquals("Medium", day.getFlow());
        assertTrue(day.isPeriod());
        assertEquals("Happy", day.getMood());
        assertEquals(Arrays.asList("Cramps", "Headache"), day.getSymptoms());
        assertEquals("Protected", day.getSex());
        assertEquals("slept badly", day.getNotes());
    }

    @Test
    public void reopensADayWithItsChoicesAndReplacesItsRowOnSave() {
        // The row exists before the screen opens, so the screen finds it and preselects its
        // choices.
        store("2021-3-6", "Medium", "Happy", Arrays.asList("Cramps", "Headache"), "Protected", "slept badly");
        // 中文界面：选项文字经 enTozhMap 显示，存下的仍是英文
        PreferenceUtil.put("language", "zh");
        // Only this entry is added, which is enough for the flow label checked next.
        AppConstant.enTozhMap.put("Medium", "适中");
        RecordActivity activity = open("2021-3-6", true);
        assertEquals("适中", label(activity, R.id.flow_recyclerview, 1).getText().toString());
        // tick reads the visibility of the selection mark, and VISIBLE means the stored choice was
        // preselected.
        assertEquals(View.VISIBLE, tick(activity, R.id.flow_recyclerview, 1));
        assertEquals(View.VISIBLE, tick(activity, R.id.symptoms_recyclerview, 3));
        assertEquals("slept badly", ((EditText) activity.findViewById(R.id.et_record_notes)).getText().toString());

        tap(activity, R.id.mood_recyclerview, 2);
        // In the Chinese layout the save button has its own id.
        click(activity, R.id.tv_record_save_ch);

        // An existing day saves with 101, while a new day saves with 102 as in the first test.
        assertEquals(101, shadowOf(activity).getResultCode());
        // only asserts a single row, so the save replaced the stored row instead of adding a
        // second one.
        SymptomBean day = only("2021-3-6");
        // Only mood changed; flow, symptoms and sex keep their stored values.
        assertEquals("Angry", day.getMood());
        assertEquals("Medium", day.getFlow());
        assertEquals(Arrays.asList("Cramps", "Headache"), day.getSymptoms());
        assertEquals("Protected", day.getSex());
    }

    @Test
    public void aDayOutsideThePeriodHasNoFlowRowAndClearingItDeletesIt() {
        // An empty flow makes store set isPeriod to false.
        store("2021-3-20", "", "Sad", Arrays.asList("Fine"), "", "note");
        RecordActivity activity = open("2021-3-20", false);
        // A day opened with isPeriod false hides the whole flow section.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_record_flow).getVisibility());

        // These taps undo the stored mood and symptom, and with the notes emptied the save leaves
        // nothing to keep, so the row is deleted.
        tap(activity, R.id.mood_recyclerview, 3);
        tap(activity, R.id.symptoms_recyclerview, 0);
        ((EditText) activity.findViewById(R.id.et_record_notes)).setText("");
        click(activity, R.id.tv_record_save);

        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(DataSupport.where("date=?", "2021-3-20").find(SymptomBean.class).isEmpty());
    }

    private static RecordActivity open(String date, boolean isPeriod) {
        // selectDate picks the day to show and isPeriod decides whether flow is offered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("selectDate", date).putExtra("isPeriod", isPeriod);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        // Idling here lets anything setup posted run before view holders are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void store(String date, String flow, String mood, List<String> symptoms, String sex, String notes) {
        SymptomBean bean = new SymptomBean();
        bean.setDate(date);
        bean.setFlow(flow);
        // isPeriod mirrors whether a flow was given, so an empty flow means a day outside the
        // period.
        bean.setPeriod(!"".equals(flow));
        bean.setMood(mood);
        bean.setSymptoms(symptoms);
        bean.setSex(sex);
        bean.setNotes(notes);
        bean.save();
    }

    private static SymptomBean only(String date) {
        List<SymptomBean> rows = DataSupport.where("date=?", date).find(SymptomBean.class);
        // There must be exactly one row per date; no row or a duplicate row fails here.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static View item(RecordActivity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so each
        // tapped position must be on screen.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecordActivity activity, int list, int position) {
        // The click goes to the item's inner row layout, where the selection is handled.
        item(activity, list, position).findViewById(R.id.ll_item_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView label(RecordActivity activity, int list, int position) {
        return item(activity, list, position).findViewById(R.id.tv_item_record);
    }

    private static int tick(RecordActivity activity, int list, int position) {
        return item(activity, list, position).findViewById(R.id.iv_record_select).getVisibility();
    }

    private static void click(RecordActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
