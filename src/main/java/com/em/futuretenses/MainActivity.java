/*
 * Launcher screen built from two parallel arrays, one of button ids and one of activity classes.
 * onCreate pairs them by index, so each tap starts the matching exercise on top of this activity,
 * and finishing that exercise returns here.
 */
package com.em.futuretenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: one button per exercise, each opening its activity. The exercises' Home
 * closes them and so comes back here.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * BUTTONS[i] opens SCREENS[i], so the two arrays must keep the same length and order; the
     * launcher test lists the same order.
     */
    private static final int[] BUTTONS = {R.id.practice1, R.id.practice2, R.id.practice3,
            R.id.practice4, R.id.practice5, R.id.practice6, R.id.trickyQuiz};
    private static final Class<?>[] SCREENS = {Practice1Activity.class, Practice2Activity.class,
            Practice3Activity.class, Practice4Activity.class, Practice5Activity.class,
            Practice6Activity.class, TrickyQuizActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < BUTTONS.length; i++) {
            // The listener cannot capture the changing loop index, so each pass copies its class
            // into a final local that only that listener keeps.
            final Class<?> screen = SCREENS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
    }
}
