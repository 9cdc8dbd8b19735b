/*
 * Shows three NumberPicker wheels and turns the chosen year, month and day into a date string. The
 * setters only store start values, so they must run before onCreate, which clamps those values
 * into the wheels' ranges. The listener is read only when confirm is tapped. Changing the year or
 * month rebuilds the day wheel's range, so February and the 30-day months offer the right last
 * day.
 */
package com.zy.gamapp.dialogs

import android.content.Context
import android.widget.NumberPicker
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.zy.gamapp.R
import java.util.Calendar

/**
 * Birthday picker at the bottom of the screen: year, month and day wheels for ages 18 to 80.
 * "确定" hands the date to the listener as "yyyy-MM-dd".
 */
class BirthDayPickerDialog(context: Context) : BottomPopupView(context) {

    private var listener: ((String) -> Unit)? = null
    /**
     * Read once, when the popup object is built; the year bounds in onCreate are counted from it.
     */
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * The default start year, 22 years back, lies inside the wheel's 18-to-80 window.
     */
    private var initYear = thisYear - 22
    private var initMonth = 1
    private var initDay = 1

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun setInitYear(year: Int) {
        initYear = year
    }

    fun setInitMonth(month: Int) {
        initMonth = month
    }

    fun setInitDay(day: Int) {
        initDay = day
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_birthday_picker

    override fun onCreate() {
        super.onCreate()
        val root = popupImplView
        val year = root.requireViewById<NumberPicker>(R.id.np_year)
        val month = root.requireViewById<NumberPicker>(R.id.np_month)
        val day = root.requireViewById<NumberPicker>(R.id.np_day)
        year.minValue = thisYear - 80
        year.maxValue = thisYear - 18
        year.value = initYear.coerceIn(year.minValue, year.maxValue)
        month.minValue = 1
        month.maxValue = 12
        month.value = initMonth.coerceIn(1, 12)
        // Calendar months start at 0, hence month.value - 1. For month 2, getActualMaximum gives
        // 29 in a leap year and 28 otherwise.
        val updateDays = {
            val calendar = Calendar.getInstance()
            calendar.set(year.value, month.value - 1, 1)
            day.minValue = 1
            day.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        updateDays()
        // Clamped against the day range just computed, so an initDay of 31 with month 4 becomes
        // 30.
        day.value = initDay.coerceIn(1, day.maxValue)
        year.setOnValueChangedListener { _, _, _ -> updateDays() }
        month.setOnValueChangedListener { _, _, _ -> updateDays() }
        root.requireViewById<TextView>(R.id.tv_picker_cancel).setOnClickListener { dismiss() }
        root.requireViewById<TextView>(R.id.tv_picker_confirm).setOnClickListener {
            listener?.invoke(String.format("%d-%02d-%02d", year.value, month.value, day.value))
            dismiss()
        }
    }
}
