/*
 * Turns the date chosen in the entry screen's picker into short day/month/year text on that
 * screen's date button.
 */
package com.obnefen.babyfree.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final asikayiti owner;
    DateSetListener(asikayiti owner) {
        this.owner = owner;
    }
    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        owner.yearShort = year - 2000;
        // DatePicker months run 0 to 11, hence month + 1; a picked year of 2024 is shown as 24.
        owner.dateButton.setText(owner.dateHelper.aykont(day) + "/" + owner.dateHelper.aykont(month + 1) + "/" + owner.yearShort);
    }
}
