/*
 * Schedules local notifications as AlarmManager alarms that fire AlarmReceiver. Callers register
 * NotificationInfo entries by id, and each entry expands into several NotifyObject alarms with
 * derived ids and fire times. Alarms are live only while the manager is active. onStop schedules
 * every registered entry and marks the manager active, so later additions are scheduled at once.
 * onStart cancels all posted notifications and pending alarms and marks it inactive. init must run
 * before any scheduling or cancelling, since it supplies the context, the target activity and the
 * AlarmManager.
 */
package com.aldenex.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NotificationManager {
    private static NotificationManager mInstance;
    private String TAG="NotificationManager";
    private Context context;
    private Class<? extends Activity> activityClass;
    AlarmManager alarmManager;
   /**
    * Keyed by caller id, so adding an id again replaces the stored entry.
    */
   Map<Integer,NotificationInfo> notificationInfos = new HashMap<Integer,NotificationInfo>();
    /**
     * True between onStop and the next onStart; while true, addNotification schedules at once.
     */
    private boolean isActive=false;

    public static NotificationManager getInstance(){
        if(mInstance==null)
            mInstance=new NotificationManager();

        return mInstance;
    }

    public void init(Context context, Class<? extends Activity> activityClass){
        this.context=context;
        this.activityClass =activityClass;
        this.alarmManager = (AlarmManager)context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Always returns 0. When the manager is not active, the entry is only stored and is scheduled
     * on the next onStop.
     */
    public int addNotification(int  id , String title, String content, int hour, int minute, int second,int timeType, int loop, long loopInterval  , int iconId){
        NotificationInfo info=new NotificationInfo(id,title,content,hour,minute,second,timeType,loop,loopInterval,iconId);
        notificationInfos.put(id,info);
        if (isActive){
            sendNotification(info);
        }
        return 0;
    }



    public void removeNotification(int id){
        if (notificationInfos.containsKey(id))
        {
            NotificationInfo info =notificationInfos.get(id);
            // getNotifyObjectIds yields the same ids that getNotifyObjects uses as request codes,
            // so each scheduled alarm of this entry is matched and cancelled.
            for (int notifyId:info.getNotifyObjectIds() ) {
                    cancelNotification(notifyId);
            }
            notificationInfos.remove(id);
        }
    }

    private void sendAllNotifications(){
        isActive =true;
        for (NotificationInfo info : notificationInfos.values()) {
            sendNotification(info);
        }
    }
    private void sendNotification(NotificationInfo info) {
        for (NotifyObject obj: info.getNotifyObjects().values()) {
            sendNotification(obj);
        }

    }
    private void clearAllNotifyMsg(){
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not only those from registered entries.
        manager.cancelAll();

        for (NotificationInfo info : notificationInfos.values()) {
            for (int notifyId:info.getNotifyObjectIds()) {
                cancelNotification(notifyId);
            }
        }
        isActive =false;
    }

    private void cancelNotification(Integer ID){
        // Cancelling matches the scheduled PendingIntent by request code and an equal intent.
        // Extras are not compared, so a bare intent to AlarmReceiver is enough.
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, ID, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager.cancel(pending);
    }

    private void sendNotification(NotifyObject obj){
        Intent alarmIntent = new Intent( context, AlarmReceiver.class);
        alarmIntent.putExtra( "id" ,obj.id);
        alarmIntent.putExtra( "title" ,obj.title);
        alarmIntent.putExtra( "content" ,obj.content);
        alarmIntent.putExtra( "ticker" ,"");
        alarmIntent.putExtra( "param" ,"");
        alarmIntent.putExtra( "icon" ,obj.icon);
        // AlarmReceiver only checks these switches for non-zero, so any non-zero value turns the
        // sound, vibrate or light default on.
        alarmIntent.putExtra( "sound" ,1);
        alarmIntent.putExtra( "vibrate" ,2);
        alarmIntent.putExtra( "led" ,4);
        alarmIntent.putExtra( "badge" ,0);
        alarmIntent.putExtra( "alarm_type" ,1);
        alarmIntent.putExtra( "activityName" ,activityClass.getName());
        // Using obj.id as the request code keeps each alarm a separate PendingIntent. With
        // RTC_WAKEUP, obj.time is wall-clock milliseconds.
        PendingIntent broadcast =PendingIntent.getBroadcast( context,obj.id, alarmIntent, PendingIntent.FLAG_ONE_SHOT );
        alarmManager.set( AlarmManager.RTC_WAKEUP,obj.time, broadcast);
    }

    public void onStop(){
        sendAllNotifications();
    }

    public void onStart(){
        clearAllNotifyMsg();
    }

    public class NotificationInfo{
        public int id;
        public String title ;
        public  String content ;
        public int hour ;
        public  int minute ;
        public int second ;
        public int timeType ;
        public int loop ;
        public long loopInterval;
        public long createTimeMillis;
        public int iconId;
        public NotificationInfo(int  id , String title, String content, int hour, int minute, int second,int timeType, int loop, long loopInterval  , int iconId){
            this.id = id;
            this.title = title;
            this.content = content;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            this.timeType = timeType;
            this.loop = loop;
            this.loopInterval = loopInterval;
            this.iconId = iconId;
            this.createTimeMillis = System.currentTimeMillis();

        }

        /**
         * Derives the same id layout as getNotifyObjects without computing times. A one-shot entry
         * gets id*200+1, a daily one gets id*200+1 to id*200+100, and repeats add id*200+101 up to
         * id*200+100+loop. For id 3, timeType 0 and loop 2, this gives 601, 701 and 702.
         */
        public List<Integer> getNotifyObjectIds(){
            List<Integer> notifyObjectIds = new ArrayList<>();
                if(timeType==1)//一天一次的，共100天
                {
                    for (int index=1;index<=100;index++){
                        notifyObjectIds.add(id*200+index);
                    }
                }
                else
                {
                    notifyObjectIds.add(id*200+1);

                }
                int notifiIndex=1;
                // A negative loop, or one above 100, is clamped to 100; a loop of 0 adds no
                // repeats.
                int loopMaxLimit = this.loop<0||this.loop>100?100:this.loop;
                if(loopMaxLimit > 0)
                {
                    for ( int index=1;notifiIndex<=loopMaxLimit;notifiIndex++)
                    {
                        notifyObjectIds.add(id*200 +100+ index);
                        index++;
                    }
                }
            return notifyObjectIds;
        }

        /**
         * Builds the alarms keyed by id. Fire times are now plus the remaining delay, so calling
         * this later still aims at the same moments measured from createTimeMillis. A moment
         * already passed gives a time before now.
         */
        public Map<Integer,NotifyObject> getNotifyObjects(){
            long current = System.currentTimeMillis();
            Map<Integer,NotifyObject> notifyObjects =new HashMap<>();
            long delay = 0;
            if (timeType==0)
            {
                // For timeType 0, hour/minute/second are an offset from creation, less the time
                // already elapsed. For example, 0:01:30 created 20 s ago gives 70,000 ms. Other
                // types besides 0 and 1 fire immediately.
                delay =((hour*60+minute)*60+second)*1000L-(current-createTimeMillis);
            }
            else if(timeType==1)
            {
                // For timeType 1, the delay is the wait from creation to the next hh:mm:ss in
                // GMT+8, less the time already elapsed. For example, created at 21:00 for 08:00
                // gives 11 h, and building one hour later leaves 10 h.
                delay =getLeftMilliseconds(hour,minute,second)-(current-createTimeMillis);
            }

            int notifiId = id*200 + 1;

            if(timeType==1)//一天一次的
            {
                // Daily entries get 100 alarms, ids id*200+1 to id*200+100, each 86,400,000 ms
                // after the previous one.
                for (int index=0;index<100;index++){
                    notifiId = id*200 +index+ 1;
                        notifyObjects.put(notifiId,new NotifyObject(notifiId,iconId,title,content,current + delay+index*24*60*60*1000L));

                }
            }
            else
            {
                notifyObjects.put(notifiId,new NotifyObject(notifiId,iconId,title,content,current + delay));

            }

            notifiId = id*200+100;
            // Repeats use ids from id*200+101 upward, append their index to the content, and fire
            // loopInterval seconds apart after the first alarm. For example, loop 2 with
            // loopInterval 60 adds alarms 60 s and 120 s after it, with texts content+1 and
            // content+2.
            int maxCount =loop<0||loop>100?100:loop;
            if(maxCount > 0)
            {
                for ( int index = 1;index<=maxCount;index++)
                {
                    notifiId++;
                    notifyObjects.put(notifiId,new NotifyObject(notifiId,iconId,title,content+index,current+delay + index*loopInterval*1000));
                }
            }


            return notifyObjects;
        }

        /**
         * Sets a GMT+8 calendar for today's date at the given time. If createTimeMillis is later
         * than that, it moves a day ahead, then returns the milliseconds from creation to that
         * moment. For example, created at 09:00 GMT+8 for 08:00 gives 23 h, which is 82,800,000
         * ms.
         */
        private long getLeftMilliseconds(int hour, int minute, int second) {
            Calendar today = Calendar.getInstance();
            today.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            today.set( Calendar.HOUR_OF_DAY, hour);
            today.set( Calendar.MINUTE, minute);
            today.set( Calendar.SECOND, second);
            today.set( Calendar.MILLISECOND, 0);
            long todayDateInMs = today.getTimeInMillis();
            if( createTimeMillis > todayDateInMs )
            {
                today.add( Calendar.HOUR, 24 );
                todayDateInMs = today.getTimeInMillis();

            }
            return todayDateInMs-createTimeMillis ;
        }
    }
}
