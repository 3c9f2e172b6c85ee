/*
 * Generates a season's license exams from a country-and-date schedule and stores them, and
 * rebuilds saved exams when a year is loaded. createExams pairs each schedule row's country and
 * date with a random league-prestige track. saveExam writes the shared competition record and then
 * the exam row. loadExams reads the exam rows back through readLicenseExam, which restores each
 * exam from its competition record and the track catalog.
 */
package app.career.league.schedule;

import java.util.ArrayList;
import java.util.Random;

import app.league.TrackCatalog;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.NameValueRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.AliasRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.WeatherRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LicenseExamDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LicenseExamDao2;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExamFactory;

public class LicenseExamLoader extends LicenseExamFactory {

	private final CompetitionTable competitionStore;
	private final LicenseExamDao2 licenseExamStore;
	private final LicenseExamDao licenseStore;
	
	public LicenseExamLoader(IndividualRace context
				, CompetitionTable competitionStore
				, LicenseExamDao2 licenseExamStore
				, LicenseExamDao licenseStore)
	{
		super(context);
		this.competitionStore = competitionStore;
		this.licenseExamStore = licenseExamStore;
		this.licenseStore = licenseStore;
	}

	/**
	 * Rebuilds one saved exam. The competition row's track id is looked up in the catalog.
	 */
	private LicenseExam readLicenseExam(TrackCatalog tracks, NameValueRow row)
	throws SQLiteGdxException {
		// row.value holds the competition id and row.name the country; Country.valueOf throws
		// IllegalArgumentException if the name is not a constant.
		WeatherRow competitionRow = competitionStore.findById(row.value);
		if (competitionRow == null) {
			throw new SQLiteGdxException("Reading license exams - cannot find competition (id: "
					+ row.value + ")");
		}
		
		TrackInfo track = tracks.getTrackById(competitionRow.trackId);
		if (track == null) {
			throw new SQLiteGdxException("Reading license exams - cannot find track (id: "
					+ competitionRow.trackId + ")");
		}
		
		Country country = Country.valueOf(row.name);
		LicenseExam result = new LicenseExam(this.context, track, competitionRow.getPoint(), country);
		competitionRow.applyTo(result);
		
		return result;
	}

	/**
	 * Builds one exam per schedule row: alias names the country, id is the week and name is the
	 * weekday.
	 */
	@Override
	protected ArrayList<LicenseExam> createExams(int year
			, Random random
			, TrackCatalog tracks
			)
	throws SQLiteGdxException
	{
		ArrayList<LicenseExam> result = new ArrayList<LicenseExam>();
		ArrayList<AliasRow> rows = licenseExamStore.listAll();
		for (AliasRow row : rows) {
			Country country = Country.valueOf(row.alias);
			GameDate date = new GameDate(year, row.id, WeekDay.valueOf(row.name));

			TrackInfo track = tracks.randomTrack(random
					, TrackPrestige.League
					, country);
			if (track == null) {
				// fall back to a Polish league track when the country has none
				track = tracks.randomTrack(random
						, TrackPrestige.League
						, Country.Poland);
			}
			// If Poland has no league track either, track is still null here and the exam is built
			// with it.
			LicenseExam exam = new LicenseExam(this.context, track, date, country);
			exam.initialize(random);
			result.add(exam);
		}
		
		return result;
	}

	@Override
	protected void saveExam(LicenseExam exam) {
		// The shared competition record is saved before the exam row, the same order the league
		// match loader keeps.
		competitionStore.saveCompetition(exam);

		licenseStore.insertLicenseExam(exam);
	}

	@Override
	public ArrayList<LicenseExam> loadExams(int year,
											TrackCatalog tracks)
	throws SQLiteGdxException {
		ArrayList<LicenseExam> result = new ArrayList<LicenseExam>();
		final ArrayList<NameValueRow> rows = licenseStore.getLicenseExamsForYear(year);
		for (NameValueRow row : rows) {
			// Any row whose competition record or track is missing throws, so no exams are
			// returned for the year.
			LicenseExam exam = readLicenseExam(tracks, row);
			result.add(exam);
		}
		return result;
	}

}
