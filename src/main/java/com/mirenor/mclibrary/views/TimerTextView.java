/*
 * A TextView-based countdown that keeps hours, minutes and seconds and steps them down once a
 * second by reposting itself as a Runnable. setTimes loads a duration and stops any run, and start
 * begins the ticking. Each tick hands the formatted remaining time to the listener's onTick; the
 * shown code never sets the view's own text.
 */
package com.mirenor.mclibrary.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TimerTextView extends TextView implements Runnable {
    private String minuteText;
    private String secondText;
    private boolean running = false;
    /**
     * Holds the value after the increment in setTimes and is used only to detect a repeated
     * setTimes call.
     */
    private int totalSeconds = 0;
    private int minutes;
    private int seconds;
    private String hourText;
    private String timeText;
    private int hours;
    private boolean complement; //补对

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Borrows from minutes and hours when a part goes below zero, and hours stop at zero, so
     * 1:00:00 becomes 0:59:59.
     */
    private void tick() {

        seconds--;
        if(seconds<0){
            minutes--;
            seconds = 59;
            if(minutes<0){
                minutes = 59;
                hours--;
                if(hours<0){
                    hours = 0;
                }
            }
        }
        // Finish is checked after decrementing, so onFinish fires before this tick's onTick, and
        // the next run call sees running false and stops.
        if(seconds ==1 && minutes==0 && hours==0){
            running = false;
            if(listener!=null){
                listener.onFinish();
            }
        }
    }

    public void stop() {
        running = false;
    }

    public void start() {
        running = true;
        // Dropping any pending post first keeps repeated start calls from creating two tick chains
        // at once.
        removeCallbacks(this);
        post(this);
    }

    @Override
    public void run() {
        if (running) {
            tick();



            if(complement){
                // A zero part becomes an empty string only while every part before it is zero too,
                // so 1:00:05 renders as "01:00:05" with padding on.
                hourText = this.hours ==0? "": this.hours <10? ("0"+this.hours): (this.hours +"");

                minuteText = this.minutes ==0 && this.hours ==0? "":this.minutes <10? ("0"+this.minutes): (this.minutes +"");

                secondText =  this.seconds ==0 && this.minutes ==0 && this.hours ==0? "": this.seconds <10? ("0"+this.seconds): (this.seconds +"");
            }else{
                // Without padding, 1:00:05 renders as "1:0:5".
                hourText = this.hours ==0? "":this.hours+"";

                minuteText = this.minutes ==0 && this.hours ==0? "":this.minutes +"";

                secondText =  this.seconds ==0 && this.minutes ==0 && this.hours ==0? "":this.seconds +"";
            }


            // If every part is empty, timeText keeps its previous value.
            if (!TextUtils.isEmpty(hourText)) {
                timeText = hourText + ":" + minuteText + ":" + secondText;
            } else if (!TextUtils.isEmpty(minuteText)) {
                timeText = minuteText + ":" + secondText;
            } else if (!TextUtils.isEmpty(secondText)) {
                timeText = secondText;
            }

            if(listener!=null){
                listener.onTick(timeText);
            }



            // Reposts itself every second while running.
            this.postDelayed(this, 1000);
        } else {
            this.removeCallbacks(this);
        }
    }



    /**
     * 是否补对 默认是不
     */
    public void setComplement(boolean complement) {
        this.complement = complement;
    }

    public interface TimerListener {
        void onTick(String text);
        void onFinish();
    }

    TimerListener listener;
    public void setListener(TimerListener listener){
        this.listener = listener;

    }

    /**
     * The argument is increased by one before it is split, so setTimes(90) gives 0 hours, 1 minute
     * and 31 seconds. The seconds part can take totalSeconds % 60 directly because whole hours are
     * multiples of 60.
     */
    public void setTimes(int totalSeconds) {
       totalSeconds++;

        // Repeating the same duration is ignored while running, so a running countdown is not reset;
        // a finished or stopped one is set again.
        if(totalSeconds == this.totalSeconds && running){
            return;
        }
        stop();
        this.totalSeconds = totalSeconds;
        this.hours = totalSeconds /60/60;

        this.minutes = (totalSeconds -this.hours*60*60)/60;
        this.seconds = (totalSeconds)%60;

    }
}
