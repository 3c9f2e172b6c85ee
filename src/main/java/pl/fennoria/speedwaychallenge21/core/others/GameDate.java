package pl.fennoria.speedwaychallenge21.core.others;

import java.util.Calendar;

import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;

/**
 * Simple date wrapper for java.util.Calendar to simplify clone and format methods and enable comparison of two object of this
 * class. Represents game-time date(s) instead of real date.
 */
public class GameDate {
    private Calendar calendar;

    /**
     * Add given number of days to game date.
     * @param days Number of days to add.
     */
    public void addDays(int days){
        // Negative values move backwards, and the result rolls over months and years.
        calendar.add(Calendar.DATE, days); //update date
    }

    private int toCalendarDay(WeekDay weekDay){
        switch (weekDay){
            case Sunday:
                return Calendar.SUNDAY;
            case Monday:
                return Calendar.MONDAY;
            case Tuesday:
                return Calendar.TUESDAY;
            case Wednesday:
                return Calendar.WEDNESDAY;
            case Thursday:
                return Calendar.THURSDAY;
            case Friday:
                return Calendar.FRIDAY;
            case Saturday:
                return Calendar.SATURDAY;
            default:
                // -1 makes setWeekDate throw IllegalArgumentException. A null weekDay throws
                // NullPointerException at the switch.
                return -1;
        }
    }

    private void setWeekDate(int year, int week, int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY)
            throw new IllegalArgumentException("invalid dayOfWeek: " + dayOfWeek);
        // set() leaves milliseconds untouched, so they are cleared on the next line.
        calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        calendar.clear(Calendar.MILLISECOND);
        // get first day of the year
        int first = calendar.getFirstDayOfWeek();
        int days = (dayOfWeek - first + 7) % 7 - (calendar.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        days += (week - 1) * 7;
        if (days != 0) {
            calendar.add(Calendar.DAY_OF_YEAR, days);
        }
    }

    /**
     * @return A clone instance of this game date.
     */
    @Override
    public GameDate clone(){
        return new GameDate(this);
    }

    /**
     * @return A day of month [1..31].
     */
    public int getDayOfMonth(){
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return A day of year [1..366].
     */
    public int getDayOfYear(){
         return calendar.get(Calendar.DAY_OF_YEAR);
     }

    /**
     * Compare game dates by year and day of year.
     * @param obj Other object to compare (should be a game date instance).
     * @return true if game date are in the same day of year, false otherwise.
     */
    @Override
     public boolean equals(Object obj) {
         // Only year and day of year are compared, so two times on the same day are equal.
         if ((obj instanceof GameDate) == false){
             return false;
         }
         GameDate gd = (GameDate) obj;
         if (gd.getYear() != getYear()){
             return false;
         }
         return gd.getDayOfYear() == this.getDayOfYear();
     }

    /**
     * Count days between game dates (day of years).
     * @param nextDate Other game date.
     * @return Number of days between two game dates.
     */
    public int daysUntil(GameDate nextDate){
        // Integer division truncates toward zero: +36 hours gives 1 and -36 hours gives -1. A day
        // shortened by a daylight-saving change in the default zone counts as 0.
        long diff = nextDate.getTimeMillis() - getTimeMillis();
        long seconds = diff / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long day = hours / 24;
        return (int)day;
    }

    /**
     * @return An hour of day [0..23].
     */
    public int getHour(){
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @return A minute of hour [0..59].
     */
    public int getMinute(){
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * @return A game date month [0-11].
     */
    public int getMonth(){
        return calendar.get(Calendar.MONTH);
    }

    /**
     * @return A second of minute [0-59].
     */
    public int getSecond(){
        return calendar.get(Calendar.SECOND);
    }

    /**
     * @return A number of milliseconds since January 1, 1970, 00:00:00 GMT represented by java.util.calendar counterpart..
     */
    public long getTimeMillis(){
        return calendar.getTimeInMillis();
    }

    /**
     * @return A day of week.
     */
    public WeekDay getWeekDay(){
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day){
            case Calendar.SUNDAY:
                return WeekDay.Sunday;
            case Calendar.MONDAY:
                return WeekDay.Monday;
            case Calendar.TUESDAY:
                return WeekDay.Tuesday;
            case Calendar.WEDNESDAY:
                return WeekDay.Wednesday;
            case Calendar.THURSDAY:
                return WeekDay.Thursday;
            case Calendar.FRIDAY:
                return WeekDay.Friday;
            case Calendar.SATURDAY:
                return WeekDay.Saturday;
            default:
                return null;
        }
    }

    /**
     * @return A week of year.
     */
    public int getWeekOfYear(){
        int week =  calendar.get(Calendar.WEEK_OF_YEAR);
        // With one minimal day in the first week, late-December days in the week that holds the
        // next January 1 report week 1. From day 358 on, they are reported as the field's fixed
        // overall maximum, not a per-year count.
        if (week == 1){
            if (getDayOfYear() >= 358){
                return calendar.getMaximum(Calendar.WEEK_OF_YEAR);
            }
        }
        return week;
    }

    /**
     * @return game date year's digits counterpart.
     */
    public int getYear(){
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return true if this date is last day of this year, false otherwise.
     */
    public boolean isLastDayOfYear(){
        // Months are 0-based, and DECEMBER is 11.
        return getMonth() == Calendar.DECEMBER && getDayOfMonth() == 31;
    }

    /**
     * Set game date year's digits counterpart.
     * @param year Year to set.
     */
    public void setYear(int year){
        // On a lenient calendar, February 29 moved to a non-leap year becomes March 1.
        calendar.set(Calendar.YEAR, year);
    }

    /**
     * @return A date-time string.
     */
    public String toDateTimeString(){
        // Month is shifted by 1 because Calendar months are 0-based.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", getYear(), getMonth() + 1, getDayOfMonth(), getHour(), getMinute(), getSecond());
    }

    /**
     * @return A date string.
     */
    @Override
    public String toString(){
        return String.format("%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }

    public GameDate(){
        // Starts at the current instant in the default time zone. The two week settings below make
        // week 1 the Monday-started week that contains January 1.
        calendar = Calendar.getInstance();
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
    }

    /**
     * Create new game date from another game date instance.
     * @param date Game date to copy.
     */
    public GameDate(GameDate date){
        this();
        // Copies the instant, not the Calendar, so the two instances never share state.
        calendar.setTimeInMillis(date.getTimeMillis());
    }

    /**
     * Create new game date instance counterpart from long value.
     * @param time Milliseconds since January 1, 1970, 00:00:00 GMT.
     */
    public GameDate(long time){
        this();
        calendar.setTimeInMillis(time);
    }

    /**
     * Create game date instance with given year and day of year.
     * @param year Year for game date.
     * @param dayOfYear A day of year (values over 365 or 366, depending of leap year, would result as computed date counterpart).
     */
    public GameDate(int year, int dayOfYear){
        this();
        // Day 0 of January is December 31 of the previous year. So dayOfYear 1 gives January 1, 32
        // gives February 1, and 0 gives December 31 of year - 1.
        calendar.set(year, Calendar.JANUARY, 0, 0, 0, 0);
        calendar.clear(Calendar.MILLISECOND);
        calendar.add(Calendar.DATE, dayOfYear);
    }

    /**
     * Create game date instance for given year, week number and day name. It is possible to give week numbers
     * under and over real week number for year; the date is then computed counterpart.
     * @param year Year for the week date.
     * @param weekOfYear A week number.
     * @param weekDay A week day name.
     */
    public GameDate(int year, int weekOfYear, WeekDay weekDay){
        this();
        int day = toCalendarDay(weekDay);
        setWeekDate(year, weekOfYear, day);
    }
}
