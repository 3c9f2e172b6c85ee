package app.career.league.schedule;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ResultRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.MessageTable;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.Exam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.ExamList;

/**
 * Exam list backed by a MessageTable. The in-memory list changes only after the database change
 * succeeds, which keeps the two in step.
 */
public class StandingsLoader extends ExamList {

	private MessageTable entryRows;
	
	public StandingsLoader(MessageTable entryRows) {
		this.entryRows = entryRows;
	}
	
	@Override
	protected boolean addExam(Exam exam) {
		// If the insert fails, the exam is not added and false is returned.
		if (entryRows.insertExam(exam)) {
			return super.addExam(exam);
		}
		return false;
	}
	
	@Override
	public boolean removeExam(Exam entry) {
		if (entryRows.deleteExam(entry.getId())) {
			return super.removeExam(entry);
		}
		return false;		
	}
	
	/**
	 * Replaces the whole list with the exams saved for the year, keeping their database ids.
	 */
	public void loadEntries(int year) throws SQLiteGdxException {
		exams = new ArrayList<Exam>();

		final ArrayList<ResultRow> rows = entryRows.selectExams(year);
		for (ResultRow row : rows) {
			Exam exam = new Exam(row.type, row.value, row.getDate(), row.getResult());
			exam.setId(row.id);
			exams.add(exam);
		}
	}
	
}
