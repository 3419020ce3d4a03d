/*
 * A calendar month grid in which each day cell is painted by the hooks that the MonthView base
 * class calls for it. A selected cell gets a "click" icon, a marked cell before a cycle date gets
 * a period or ovulation icon, and every cell then gets its day number, coloured by its state. The
 * current day gets its own icon with the number redrawn on top. Days with a symptom record get a
 * sign icon, and the base-class intercept check adds a strike line. Every icon is chosen by the
 * "skin_num" preference and the cell's scheme string ("0", "1" or other), then shrunk by the
 * log_crop dimension and centred in the cell.
 */
package com.melnelin.snf.mvic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.SymptomBean;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.litepal.crud.DataSupport;

/**
 * 单月视图
 *
 */
public class SingleMonthView extends MonthView {

    /**
     * Radii worked out from the cell size in onPreviewHook, each a different fraction of the
     * cell's shorter side.
     */
    private int mRadius;
    private int mRingRadius;
    private int mTodayRadius;

    /**
     * Stroke-only paint, 2dp wide, whose colour is copied from mSchemePaint once, in the
     * constructor; later changes to mSchemePaint do not reach it.
     */
    private Paint mRingPaint = new Paint();
    private Paint mNormalPaint = new Paint();
    private Paint mSelectRingPaint = new Paint();

    /**
     * Paint for the diagonal line on intercepted days; nothing here sets its colour or stroke, so
     * it keeps the Paint defaults.
     */
    private Paint mDisablePaint = new Paint();

    private String lastDate;
    private int cycleLength;
    private int currentMonth;
    private boolean isSearch = false;
    private int num = 0;

    /**
     * 禁用斜线的内边距
     */
    private int mH;

    /**
     * Runs after the base class has set mItemWidth and mItemHeight, so the radii follow the
     * measured cell size each time it is called.
     */
    @Override
    protected void onPreviewHook() {
        // The float cast makes the division floating point before the int truncation; with a
        // shorter side of 110px this gives 110/5.5*2 = 40, then 45 (45.8) and 48 (48.9) for the
        // next two lines.
        mRadius = (int) ((float) Math.min(mItemWidth, mItemHeight) / 5.5 * 2);
        mRingRadius = (int) ((float) Math.min(mItemWidth, mItemHeight) / 4.8 * 2);
        mTodayRadius = (int) ((float) Math.min(mItemWidth, mItemHeight) / 4.5 * 2);
        // The selected-text size is set again on every call, which overrides whatever size the
        // base class gave this paint.
        mSelectTextPaint.setTextSize(dipToPx(getContext(), 17));
    }

    /**
     * 月视图
     *
     * @param context 上下文
     */
    public SingleMonthView(Context context) {
        // The base constructor runs first, so the inherited paints such as mSchemePaint already
        // exist when they are read and configured below.
        super(context);
        // Each setLayerType call replaces the layer paint, so the view ends up with a software
        // layer that uses mSchemePaint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mSchemePaint.getColor());
        // The typeface is loaded from the app assets by exact file name; if that asset is missing,
        // Typeface.createFromAsset throws and the view cannot be built. The same instance is
        // shared by the three paints below.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Arial Rounded Bold.ttf");
        mRingPaint.setTypeface(font);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(dipToPx(context, 2));

        mSelectRingPaint.setAntiAlias(true);
        mSelectRingPaint.setTypeface(font);
        mSelectRingPaint.setStyle(Paint.Style.STROKE);
        mSelectRingPaint.setStrokeWidth(dipToPx(context, 4));

        mNormalPaint.setAntiAlias(true);
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setStrokeWidth(1);
        mNormalPaint.setTypeface(font);

        // Inset from each cell corner for the strike line drawn in onDrawText; 18dp at density 2.0
        // gives 36px.
        mH = dipToPx(context, 18);
        isSearch = false;
    }


    /**
     * In this library's MonthView, a true result lets the base class go on to onDrawScheme for a
     * marked day, and false skips it. Text is drawn afterwards by onDrawText in both cases.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        //点击事件下没有内容的判定
        String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        // The cell date is built as year-month-day without zero padding (e.g. 2021-3-5) and
        // compared with AppConstant.logLastDate. A negative gap means nothing is drawn for the
        // selection and scheme drawing is suppressed.
        int gapCount = CommonUtil.getGapCount(AppConstant.logLastDate, date);
        if (gapCount < 0) {
            return false;
        }
        // Centre of the cell, used to centre every bitmap and the day number.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // The scheme string chooses the icon family: "0" uses the period set, "1" the ovulation
        // set, and any other value, including null, the normal set.
        if ("0".equals(calendar.getScheme())) {
            Bitmap icon_click_period;
            // "skin_num" defaults to "1". Values "2" to "5" pick the night, modern, rabbit and
            // summer variants, and any other stored value falls back to the same base icon as "1".
            // The preference is read again for each comparison.
            if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_period);
            } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_period_night);
            } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_period_modern);
            } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_period_rabbit);
            } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_period_summer);
            } else {
                icon_click_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_period);
            }
            int width = icon_click_period.getWidth();
            int height = icon_click_period.getHeight();
            // The icon is shrunk by a fixed pixel amount, not by a ratio. A 120px icon with a 12px
            // log_crop gives 108px, a scale of 0.9 in postScale, and createBitmap returns an image
            // about 108px square.
            int newWidth = width - getResources().getDimensionPixelOffset(R.dimen.log_crop);
            int newHeight = height - getResources().getDimensionPixelOffset(R.dimen.log_crop);
            Matrix matrix = new Matrix();
            float scaleWidth = (float) newWidth / width;
            float scaleHeight = (float) newHeight / height;
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap bitmap = Bitmap.createBitmap(icon_click_period, 0, 0, width, height, matrix, true);
            // Subtracting half the scaled size from the centre keeps the shrunk icon centred. The
            // offsets use integer division, so odd sizes shift it by half a pixel.
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, mSchemePaint);
        } else if ("1".equals(calendar.getScheme())) {
            Bitmap icon_click_ovulation;
            if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_ovulation);
            } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_ovulation_night);
            } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_ovulation_modern);
            } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_ovulation_rabbit);
            } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_ovulation_summer);
            } else {
                icon_click_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_ovulation);
            }
            int width = icon_click_ovulation.getWidth();
            int height = icon_click_ovulation.getHeight();
            int newWidth = width - getResources().getDimensionPixelOffset(R.dimen.log_crop);
            int newHeight = height - getResources().getDimensionPixelOffset(R.dimen.log_crop);
            Matrix matrix = new Matrix();
            float scaleWidth = (float) newWidth / width;
            float scaleHeight = (float) newHeight / height;
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap bitmap = Bitmap.createBitmap(icon_click_ovulation, 0, 0, width, height, matrix, true);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, mSchemePaint);
        } else {
            Bitmap icon_click_normal;
            if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_normal);
            } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_normal_night);
            } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_normal_modern);
            } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_normal_rabbit);
            } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                icon_click_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_normal_summer);
            } else {
                icon_click_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_normal);
            }
            int width = icon_click_normal.getWidth();
            int height = icon_click_normal.getHeight();
            int newWidth = width - getResources().getDimensionPixelOffset(R.dimen.log_crop);
            int newHeight = height - getResources().getDimensionPixelOffset(R.dimen.log_crop);
            Matrix matrix = new Matrix();
            float scaleWidth = (float) newWidth / width;
            float scaleHeight = (float) newHeight / height;
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap bitmap = Bitmap.createBitmap(icon_click_normal, 0, 0, width, height, matrix, true);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, mSchemePaint);
        }
        // mSchemeTextPaint is a shared base-class paint, so the white set here stays until another
        // hook sets it again; every branch here and in onDrawText sets a colour before drawing.
        mSchemeTextPaint.setColor(Color.WHITE);
        // Baseline for the day number, raised 1dp above the base-class text baseline for this
        // cell; onDrawText uses the same offset so the two drawings line up.
        float top = mTextBaseLine + y - dipToPx(getContext(), 1);
        canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mSchemeTextPaint);
        // True here also lets the base class draw the scheme for a marked, selected day after this
        // icon.
        return true;
    }

    /**
     * Only draws for cells whose date falls before the cycle date, measured by the sign of
     * getGapCount. Other marked cells get no icon here, only their coloured number from
     * onDrawText.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        // The cycle date is derived from the stored "lastDate" preference moved by
        // AppConstant.logCycleLenght days through CommonUtil.getDateAfter. It is recomputed for
        // every cell drawn.
        String cycleDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), AppConstant.logCycleLenght);
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        int result = CommonUtil.getGapCount(cycleDate, date);
        // A negative gap selects the icon path; zero or more leaves the cell without a scheme
        // icon.
        if (result < 0) {
            if ("0".equals(calendar.getScheme())) {
                Bitmap icon_normal_period;
                if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_period);
                } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_period_night);
                } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_period_modern);
                } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_period_rabbit);
                } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_period_summer);
                } else {
                    icon_normal_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_period);
                }
                int width = icon_normal_period.getWidth();
                int height = icon_normal_period.getHeight();
                int newWidth = width - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                int newHeight = height - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                Matrix matrix = new Matrix();
                float scaleWidth = (float) newWidth / width;
                float scaleHeight = (float) newHeight / height;
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap bitmap = Bitmap.createBitmap(icon_normal_period, 0, 0, width, height, matrix, true);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, mSchemePaint);
            } else {
                // Unlike the other hooks, any scheme other than "0" gets the ovulation icon here;
                // there is no normal-icon branch.
                Bitmap icon_normal_ovulation;
                if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_ovulation);
                } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_ovulation_night);
                } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_ovulation_modern);
                } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_ovulation_rabbit);
                } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_normal_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_ovulation_summer);
                } else {
                    icon_normal_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_ovulation);
                }
                int width = icon_normal_ovulation.getWidth();
                int height = icon_normal_ovulation.getHeight();
                int newWidth = width - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                int newHeight = height - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                Matrix matrix = new Matrix();
                float scaleWidth = (float) newWidth / width;
                float scaleHeight = (float) newHeight / height;
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap bitmap = Bitmap.createBitmap(icon_normal_ovulation, 0, 0, width, height, matrix, true);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, mSchemePaint);

            }
        }
    }

    /**
     * Called for every cell after any selected or scheme drawing, so the number lands on top of
     * those icons. Today's icon and number, the symptom sign and the strike line are layered on
     * after it, in that order.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Same baseline as onDrawSelected, so a selected day's number is drawn twice in the same
        // spot without shifting.
        float top = mTextBaseLine + y - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Selection wins over scheme state: a selected day is coloured only by its gap from
        // AppConstant.logLastDate.
        if (isSelected) {
            String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            int result = CommonUtil.getGapCount(AppConstant.logLastDate, date);
            if (result < 0) {
                // 0x99 in the top byte makes this a semi-transparent colour, drawn for selected
                // days whose gap is negative, where onDrawSelected drew no icon.
                mSchemeTextPaint.setColor(0x993D202C);
            } else {
                if (calendar.getSchemeColor() == 0) {
                    mSchemeTextPaint.setColor(Color.WHITE);
                } else {
                    mSchemeTextPaint.setColor(Color.WHITE);
                }
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mSchemeTextPaint);
        } else if (hasScheme) {
            // Marked days use the same cycle-date test as onDrawScheme: white over the icon before
            // the cycle date, the day's own scheme colour otherwise.
            String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            String cycleDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), AppConstant.logCycleLenght);
            int result = CommonUtil.getGapCount(cycleDate, date);
            if (result < 0) {
                mSchemeTextPaint.setColor(Color.WHITE);
                // Days of the current month and today use mSchemeTextPaint. Days shown from other
                // months use mOtherMonthTextPaint, so the colour set just above does not reach
                // them.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? mSchemeTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            } else {
                mSchemeTextPaint.setColor(calendar.getSchemeColor());
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? mSchemeTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            }
        } else {
            // Unmarked days are coloured by their scheme string through mCurDayTextPaint.
            // currentMonth is compared against but not assigned in this class, so it stays 0; both
            // branches apply the same colours.
            int month = calendar.getMonth();
            if (month == currentMonth) {
                if ("0".equals(calendar.getScheme())) {
                    // Opaque colour for scheme "0"; "1" gets the next opaque colour, and any other
                    // value a semi-transparent one (alpha 0x99).
                    mCurDayTextPaint.setColor(0xfffe7778);
                } else if ("1".equals(calendar.getScheme())) {
                    mCurDayTextPaint.setColor(0xfffecb6a);
                } else {
                    mCurDayTextPaint.setColor(0x997A2E30);
                }
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mCurDayTextPaint);
            } else {
                if ("0".equals(calendar.getScheme())) {
                    mCurDayTextPaint.setColor(0xfffe7778);
                } else if ("1".equals(calendar.getScheme())) {
                    mCurDayTextPaint.setColor(0xfffecb6a);
                } else {
                    mCurDayTextPaint.setColor(0x997A2E30);
                }
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mCurDayTextPaint);
            }
        }
        // Today's icon is drawn after the number above and would cover it, so the number is drawn
        // again in white once the icon is in place.
        if (calendar.isCurrentDay()) {
            if ("0".equals(calendar.getScheme())) {
                Bitmap icon_today_period;
                if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_period);
                } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_period_night);
                } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_period_modern);
                } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_period_rabbit);
                } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_period_summer);
                } else {
                    icon_today_period = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_period);
                }
                int width = icon_today_period.getWidth();
                int height = icon_today_period.getHeight();
                int newWidth = width - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                int newHeight = height - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                Matrix matrix = new Matrix();
                float scaleWidth = (float) newWidth / width;
                float scaleHeight = (float) newHeight / height;
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap bitmap = Bitmap.createBitmap(icon_today_period, 0, 0, width, height, matrix, true);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, mSchemePaint);
            } else if ("1".equals(calendar.getScheme())) {
                Bitmap icon_today_ovulation;
                if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_ovulation);
                } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_ovulation_night);
                } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_ovulation_modern);
                } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_ovulation_rabbit);
                } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_ovulation_summer);
                } else {
                    icon_today_ovulation = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_ovulation);
                }
                int width = icon_today_ovulation.getWidth();
                int height = icon_today_ovulation.getHeight();
                int newWidth = width - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                int newHeight = height - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                Matrix matrix = new Matrix();
                float scaleWidth = (float) newWidth / width;
                float scaleHeight = (float) newHeight / height;
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap bitmap = Bitmap.createBitmap(icon_today_ovulation, 0, 0, width, height, matrix, true);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, mSchemePaint);
            } else {
                Bitmap icon_today_normal;
                if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_normal);
                } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_normal_night);
                } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_normal_modern);
                } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_normal_rabbit);
                } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    icon_today_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_normal_summer);
                } else {
                    icon_today_normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_normal);
                }
                int width = icon_today_normal.getWidth();
                int height = icon_today_normal.getHeight();
                int newWidth = width - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                int newHeight = height - getResources().getDimensionPixelOffset(R.dimen.log_crop);
                Matrix matrix = new Matrix();
                float scaleWidth = (float) newWidth / width;
                float scaleHeight = (float) newHeight / height;
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap bitmap = Bitmap.createBitmap(icon_today_normal, 0, 0, width, height, matrix, true);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, mSchemePaint);
            }
            // Second drawing of today's number; it must follow the icon so it stays visible.
            mSchemeTextPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mSchemeTextPaint);
        }

        // Date key in the same unpadded format used above. Symptom records match only when their
        // stored date string has exactly this form.
        String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        // A null or empty symptom list skips the symptom pass entirely.
        if (AppConstant.symptomBeans == null || AppConstant.symptomBeans.size() == 0) {

        } else {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                // Every matching entry is handled, so duplicate records for one date draw the sign
                // again at the same spot.
                if (AppConstant.symptomBeans.get(i).getDate().equals(date)) {
                    int gapCount = CommonUtil.getGapCount(AppConstant.logLastDate, date);
                    if (gapCount < 0) {
                        // For a date with a negative gap from AppConstant.logLastDate, all
                        // SymptomBean rows with that date are deleted through LitePal during
                        // drawing; the in-memory AppConstant.symptomBeans list is not changed
                        // here.
                        DataSupport.deleteAll(SymptomBean.class, "date=?", date);
                    } else {
                        //画记录症状图标
                        Bitmap icon_sign = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sign);
                        // The sign is centred horizontally, and its top edge is 0.8 of its own
                        // height below the cell centre. For a 20px icon, the top sits at cy + 16.
                        canvas.drawBitmap(icon_sign, cx - icon_sign.getWidth() / 2, (int) (icon_sign.getHeight() * 0.8) + cy, mSchemePaint);
                    }
                }
            }

        }
        // onCalendarIntercept comes from the base class. For an intercepted day, a diagonal is
        // drawn corner to corner inside the mH inset: for a 150px cell and mH of 36 it runs from
        // x+36, y+36 to x+114, y+114.
        if (onCalendarIntercept(calendar)) {
            canvas.drawLine(x + mH, y + mH, x + mItemWidth - mH, y + mItemHeight - mH, mDisablePaint);
        }
    }


    //dp转px
    private static int dipToPx(Context context, float dp) {
        // Converts dp to pixels with the screen density, adding 0.5 before the int cast to round
        // to the nearest pixel. 17dp at density 3.0 gives 51.5, then 51; 2dp at density 1.5 gives
        // 3.5, then 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
