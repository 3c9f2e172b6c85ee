/*
 * Keeps a year's ExamList in step with a message table. Entries join the list only after the table
 * accepts them, and are completed only after the table marks them read. loadEntries replaces the
 * list with the year's stored rows, and each Exam's score holds its row id.
 */
package app.career.league.schedule;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ResultRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.MessageTable;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.Exam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.ExamList;

public class StandingsLoader extends ExamList {

	private MessageTable entryRows;
	
	public StandingsLoader(MessageTable entryRows) {
		this.entryRows = entryRows;
	}
	
	@Override
	protected boolean add(Exam exam) {
		if (entryRows.addMessage(exam)) {
			return super.add(exam);
		}
		return false;
	}
	
	@Override
	public boolean completeExam(Exam entry) {
		// The score is the row id set in loadEntries and serves as the message key here; if the
		// table refuses, the list is left unchanged and false is returned.
		if (entryRows.markAsRead(entry.getScore())) {
			return super.completeExam(entry);
		}
		return false;		
	}
	
	public void loadEntries(int year) throws SQLiteGdxException {
		// The list is replaced rather than appended to, so loading a year twice does not duplicate
		// entries.
		exams = new ArrayList<Exam>();

		final ArrayList<ResultRow> rows = entryRows.getMessagesByYear(year);
		for (ResultRow row : rows) {
			Exam exam = new Exam(row.name, row.code, row.getPoint(), row.isActive());
			exam.setScore(row.id);
			exams.add(exam);
		}
	}
	
}
