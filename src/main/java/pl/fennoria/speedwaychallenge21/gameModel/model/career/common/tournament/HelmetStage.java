/*
 * Playoff stage of a helmet championship. It keeps a typed reference to its series, ranks riders
 * by their latest round and has a round count fixed by the helmet type.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import app.match.squad.TournamentRound;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;

public class HelmetStage extends PlayoffStage
{
    private final HelmetChampionship championship;

    public HelmetStage(int number, HelmetChampionship championship)
    {
        super(number, championship);
        this.championship = championship;
    }

    @Override
    public void computePlaces()
    {
        // Positions are rebuilt from scratch, so teams must already be allocated; a rider found in
        // no round keeps 0.
        positions = new int[teams.length];

        for (int i = 0; i < teams.length; i++)
        {
            Rider team = teams[i];

            // the latest round the rider took part in decides the overall place
            for (int k = rounds.size() - 1; k >= 0; k--)
            {
                TournamentRound round = (TournamentRound) rounds.get(k);
                
                if (!round.containsRider(team))
                    continue;
                
                RoundType roundType = round.getRoundType();
                int place = round.getRank(team);
                if (roundType != RoundType.Final)
                {
                    int teamNumber = getRoundCount2();
                    int blockNr = getSeries().getContext().getPosition() / teamNumber;
                    // Outside the final, the round rank is shifted by blocks. With context
                    // position 8 and the golden type (3), blockNr is 8/3 = 2, so rank 5 becomes 5
                    // - 2 + 3*2 = 9. Final ranks are kept as they are.
                    place = place - blockNr + teamNumber * blockNr;
                }
                
                positions[i] = place;
                break;
            }
        }
    }

    @Override
    public int getRoundCount2() {
        // Golden helmet uses 3 and the others 2, whatever rounds were added; fillStageTeams
        // multiplies this by the context position.
        if (championship.getHelmetType() == HelmetChampionshipType.GOLDEN_HELMET)
            return 3;
        return 2;
    }

    public HelmetChampionship getChampionship()
    {
        return championship;
    }
}
