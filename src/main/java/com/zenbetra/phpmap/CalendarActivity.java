/*
 * Shows a month calendar opened at today's date. Choosing a day stores it as text in CaseStudy and
 * opens CaseStudyListActivity, which reads that date back as its title. The toolbar's back icon
 * closes the screen.
 */
package com.zenbetra.phpmap;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenbetra.appbajarlib.nagivation.StartActivity;
import com.zenbetra.phpmap.model.CaseStudy;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

public class CalendarActivity extends AppCompatActivity {

    Context con;
    private MaterialCalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendarlayout);
        con = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(R.string.calendartext);
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarActivity.this.finish();
            }
        });

        initCalendar();
    }

    private void initCalendar() {
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        calendarView.setCurrentDate(CalendarDay.today());
        // The selected flag is not read, so each call opens the list with the date it is given.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // The date is stored in day/month/year form, so 5 March 2020 becomes "05/03/2020".
                // It is set before the next activity starts because that activity reads it in
                // onCreate.
                CaseStudy.setDate(DateFormat.format("dd/MM/yyyy", date.getDate()).toString());
                StartActivity.toActivity(con, CaseStudyListActivity.class);
            }
        });
    }
}
