/*
 * Builds a date-and-time field: a read-only text box beside an icon button that opens a date
 * dialog and then a time dialog. A choice in either dialog goes through DateTimeSelectionListener
 * into the text box's DateTime value, which renders it as text, and is then passed to the outer
 * OnDateChangedListener. The date and error properties read and write that same text box. The
 * setup order matters: the button gets its id before the text box is laid out left of it, and it
 * is bound only once the text box exists.
 */
package com.telnonia.app.event.widget

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TimePicker
import com.telnonia.app.event.R
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import org.joda.time.DateTime

class DateTimeWithPicker : RelativeLayout {
    private lateinit var picker: DateTimePickerButton
    private lateinit var editText: DateTimeEditText

    var listener: OnDateChangedListener? = null

    /**
     * Shown by the text box, so the message appears under the field inside the TextInputLayout.
     */
    var error: CharSequence?
        get() = editText.error
        set(value) {
            editText.error = value
        }

    /**
     * Converts between java.util.Date and the text box's Joda value. Assigning here redraws the
     * text but does not call listener.
     */
    var date: Date?
        get() = editText.dateTime?.toDate()
        set(value) {
            editText.dateTime = when (value) {
                null -> null
                else -> DateTime(value)
            }
        }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setupViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews(context, attrs)
    }

    constructor(context: Context) : super(context) {
        setupViews(context, null)
    }

    /**
     * Only the attribute at styleable index 0 is read, and it becomes the hint. If that attribute
     * is absent, the hint stays empty.
     */
    private fun setupViews(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DateTimeWithPicker)
        var hint = ""
        for (i in 0..typedArray.indexCount - 1) {
            val index = typedArray.getIndex(i)
            if (index == 0) {
                hint = typedArray.getString(index)
            }
        }
        typedArray.recycle()

        val pickerLayout = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The button is pinned right so the text wrapper can fill the remaining width to its left.
        pickerLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
        picker = DateTimePickerButton(context);
        // The id must exist before LEFT_OF refers to it further down.
        picker.id = View.generateViewId()
        picker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_date_range_black_48px))
        picker.layoutParams = pickerLayout
        this.addView(picker, pickerLayout)
        // These callbacks read editText, which is assigned later in this method. They run only
        // after a dialog returns, by which point it is set.
        picker.selectionListener = object : DateTimePickerButton.DateTimeSelectionListener {
            override fun onDateSelected(date: DateTime) {
                editText.dateTime = date
                listener?.onDateChanged(date.toDate())
            }

            override fun onTimeSelected(date: DateTime) {
                // Replaces only the hour and minute of the current value. For example, a field
                // holding 09:15 on some day, with 14:30 picked, becomes 14:30 on that same day. If
                // the field is empty, it stays empty and the listener gets the picked value.
                editText.dateTime = editText.dateTime?.withHourOfDay(date.hourOfDay)?.withMinuteOfHour(date.minuteOfHour)
                listener?.onDateChanged((editText.dateTime ?: date).toDate())
            }
        }

        val editTextLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        editText = DateTimeEditText(context);
        editText.id = View.generateViewId()
        editText.hint = hint
        editText.maxLines = 1
        editText.setSingleLine(true)
        editText.layoutParams = editTextLayout

        val editTextWrapperLayout = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        editTextWrapperLayout.addRule(RelativeLayout.LEFT_OF, picker.id);
        val editTextWrapper = TextInputLayout(context);
        editTextWrapper.id = View.generateViewId()
        editTextWrapper.layoutParams = editTextWrapperLayout
        editTextWrapper.addView(editText, editTextLayout)

        this.addView(editTextWrapper, editTextWrapperLayout)
        // Must run after editText is created, since the click handler captures it.
        picker.bind(context, editText)
    }

    private class DateTimePickerButton(context: Context) : ImageView(context) {
        var selectionListener : DateTimePickerButton.DateTimeSelectionListener? = null

        init {
            init(context)
        }

        private fun init(context: Context) {
            val value = TypedValue()
            this.context.theme.resolveAttribute(R.attr.selectableItemBackground, value, true)
            setBackgroundResource(value.resourceId)
            isClickable = true
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_date_range_black_48px))
        }

        /**
         * Resolves the fragment manager once and installs the click handler that opens both
         * dialogs.
         */
        fun bind(context: Context, editText: DateTimeEditText) {
            // In the layout editor there is no activity to host dialogs, so no handler is
            // installed.
            if(isInEditMode) {
                return
            }

            // A Fragment is never a Context, so the check goes through Any
            val host: Any = context
            val fragmentManager: FragmentManager? = when (host) {
                is FragmentActivity -> host.supportFragmentManager
                is Fragment -> host.activity?.supportFragmentManager
                else -> throw IllegalArgumentException("Context should be FragmentActivity or Fragment")
            }
            setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    // Both dialogs start from the same snapshot: the current value, or now if the
                    // field is empty.
                    val time = editText.dateTime ?: DateTime.now()
                    // The date dialog is shown after the time dialog, so it appears above it. The
                    // user picks the date first and then sees the time dialog.
                    showTimePicker(time, fragmentManager!!)
                    showDatePicker(time, fragmentManager!!)
                }
            })
        }

        private fun showTimePicker(time: DateTime, manager: FragmentManager) {
            TimePickerFragment(time, object : TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int) {
                    // The date here is the click-time snapshot. The outer handler keeps only its
                    // hour and minute, so they merge onto the date the user just picked.
                    selectionListener?.onTimeSelected(time
                            .withHourOfDay(hourOfDay)
                            .withMinuteOfHour(minute))
                }
            }).show(manager, "timePicker")
        }

        private fun showDatePicker(time: DateTime, manager: FragmentManager) {
            DatePickerFragment(time, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
                    selectionListener?.onDateSelected(time
                            .withYear(year)
                            .withMonthOfYear(month+1)
                            .withDayOfMonth(day))
                }
            }).show(manager, "datePicker")
        }

        /**
         * The starting value and listener live only in constructor fields, so a fragment recreated
         * by the system through the empty constructor has neither, and closes its dialog at once.
         */
        class TimePickerFragment(private val dateTime: DateTime?, private val listener: TimePickerDialog.OnTimeSetListener?) : DialogFragment() {
            constructor() : this(null, null)

            override fun onCreateDialog(bundle: Bundle?): Dialog {
                if (listener == null) {
                    dismiss()
                }
                // A fresh Calendar holds the current time, which stays in use when no starting
                // value was given.
                val cal: Calendar = Calendar.getInstance()
                if(dateTime != null) {
                    cal.time = dateTime.toDate()
                }
                val hour = cal.get(Calendar.HOUR_OF_DAY)
                val minute = cal.get(Calendar.MINUTE)
                // The dialog shows a 12- or 24-hour clock according to the device setting.
                return TimePickerDialog(activity, listener, hour, minute, android.text.format.DateFormat.is24HourFormat(activity))
            }
        }

        class DatePickerFragment(private val dateTime: DateTime?, private val listener: DatePickerDialog.OnDateSetListener?) : DialogFragment() {
            constructor() : this(null, null)

            override fun onCreateDialog(bundle: Bundle?): Dialog {
                if (listener == null) {
                    dismiss()
                }
                val cal: Calendar = Calendar.getInstance()
                if(dateTime != null) {
                    cal.time = dateTime.toDate()
                }
                val year = cal.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is
                // needed here, unlike in onDateSet.
                val month = cal.get(Calendar.MONTH)
                val day = cal.get(Calendar.DAY_OF_MONTH)

                return DatePickerDialog(activity, listener, year, month, day)
            }
        }

        /**
         * onDateSelected gets the new date with the snapshot's time of day. onTimeSelected gets
         * the snapshot's date with the new hour and minute.
         */
        interface DateTimeSelectionListener {
            fun onDateSelected(date: DateTime)
            fun onTimeSelected(date: DateTime)
        }
    }

    private class DateTimeEditText(context: Context) : AppCompatEditText(context) {
        /**
         * Every assignment redraws the text as the locale's date format, a space, then its time
         * format. null clears the text.
         */
        var dateTime: DateTime? = null
            set(value) {
                field = value
                when (value) {
                    null -> setText("")
                    else -> setText("${dateFormat.format(value.toDate())} ${timeFormat.format(value.toDate())}")
                }
            }
        /**
         * Set in init. The property initializer for dateTime does not run the custom setter, so
         * the formats are not needed before then.
         */
        private lateinit var dateFormat: DateFormat
        private lateinit var timeFormat: DateFormat

        init {
            init(context)
        }

        private fun init(context: Context) {
            // The value is set only through the pickers
            inputType = InputType.TYPE_NULL
            // Consuming the long press stops the selection and paste actions from changing the
            // text.
            setOnLongClickListener(ConsumeLongClickListener())

            dateFormat = android.text.format.DateFormat.getDateFormat(context)
            timeFormat = android.text.format.DateFormat.getTimeFormat(context)
        }

        private class ConsumeLongClickListener : OnLongClickListener {
            override fun onLongClick(view: View) = true
        }

        /**
         * Wraps the parent state in a Bundle and adds the value only when one is set.
         */
        override fun onSaveInstanceState(): Parcelable? {
            val bundle = Bundle()
            bundle.putParcelable("superState", super.onSaveInstanceState())
            if (dateTime != null) {
                bundle.putSerializable("date", dateTime)
            }
            return bundle
        }

        /**
         * A Bundle with no "date" entry restores an empty value. Any other state type passes
         * straight to the parent.
         */
        override fun onRestoreInstanceState(state: Parcelable?) {
            var newState = state

            if(newState is Bundle) {
                val bundle = newState
                val serializable = bundle.getSerializable("date")
                dateTime = serializable as? DateTime
                super.onRestoreInstanceState(bundle.getParcelable<Parcelable>("superState"));
            }
            else {
                super.onRestoreInstanceState(state);
            }
        }
    }

    /**
     * Called with the picked result after each dialog choice, but not when date is assigned in
     * code.
     */
    interface OnDateChangedListener {
        fun onDateChanged(date: Date);
    }
}
