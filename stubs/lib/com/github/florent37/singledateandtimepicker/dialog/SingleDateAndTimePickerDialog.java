// Stand-in for SingleDateAndTimePicker's dialog: the platform date picker, then the time picker, then the
// chosen Date to the listener.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    private final Builder builder;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    public void display() {
        final Context context = builder.context;
        final Calendar chosen = firstStepAfter(Calendar.getInstance());
        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                chosen.set(year, month, dayOfMonth);
                TimePickerDialog timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        // The wheel only offers multiples of the step.
                        chosen.set(Calendar.MINUTE, minute - minute % builder.minutesStep);
                        Calendar now = Calendar.getInstance();
                        Date date = builder.mustBeOnFuture && !chosen.after(now)
                                ? firstStepAfter(now).getTime() : chosen.getTime();
                        if (builder.listener != null) {
                            builder.listener.onDateSelected(date);
                        }
                    }
                }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
                timeDialog.setTitle(builder.title);
                timeDialog.show();
            }
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        if (builder.mustBeOnFuture) {
            dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        dateDialog.setTitle(builder.title);
        dateDialog.show();
        if (builder.displayListener != null) {
            // The listener gets a new picker that is not in any shown dialog, whereas the library
            // passes the wheel it displays, so changes made to it here show nothing.
            builder.displayListener.onDisplayed(new SingleDateAndTimePicker(context));
        }
    }

    // The first whole step of minutes after the given time.
    private Calendar firstStepAfter(Calendar time) {
        Calendar step = (Calendar) time.clone();
        step.set(Calendar.SECOND, 0);
        step.set(Calendar.MILLISECOND, 0);
        step.add(Calendar.MINUTE, builder.minutesStep - step.get(Calendar.MINUTE) % builder.minutesStep);
        return step;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private boolean mustBeOnFuture;
        private int minutesStep = 1;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) {
            this.context = context;
        }

        // The looks of the wheel dialog (sheet, curve, colours, hours wheel) have no platform counterpart.
        public Builder bottomSheet() {
            return this;
        }

        public Builder curved() {
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            return this;
        }

        public Builder mainColor(int mainColor) {
            return this;
        }

        public Builder displayHours(boolean displayHours) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder mustBeOnFuture() {
            mustBeOnFuture = true;
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        public void display() {
            new SingleDateAndTimePickerDialog(this).display();
        }
    }
}
