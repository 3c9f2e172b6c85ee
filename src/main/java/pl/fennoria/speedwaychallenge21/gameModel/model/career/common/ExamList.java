/*
 * Keeps a list of exams, adds new ones as pending, marks them passed and answers queries by year
 * and by pending count.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class ExamList {
    protected ArrayList<Exam> exams;

    public void addExam(String title, String description, GameDate date) {
        Exam wrapper = new Exam(title, description, date, false);
        this.add(wrapper);
    }

    protected boolean add(Exam exam) {
        return exams.add(exam);
    }

    /**
     * Delegates to markPassed, so it returns false when the exam was already passed.
     */
    public boolean completeExam(Exam exam) {
        return exam.markPassed();
    }

    /**
     * Filters by the year of each exam's date, keeping list order; no match gives an empty list.
     */
    public ArrayList<Exam> getExamsByType(int year) {
        ArrayList<Exam> results = new ArrayList<>();

        for (Exam exam : exams) {
            if (exam.getConfig().getYear() == year) {
                results.add(exam);
            }
        }

        return results;
    }

    public int countPending() {
        int counter = 0;

        for (Exam exam : exams) {
            if (!exam.isPassed()) {
                counter++;
            }
        }

        return counter;
    }
}
