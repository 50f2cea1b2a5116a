/*
 * Applies one score picked for one side of a bracket game. Once both scores are in and differ, it
 * moves the winner into the next round. It then redraws the bracket, saves the changed games
 * locally and pushes the whole tournament's score remotely.
 */
package se.meltenix.americanopadel;

import se.meltenix.americanopadel.bracket.fragment.BracketPosition;
import se.meltenix.americanopadel.database.BracketGame;
import se.meltenix.americanopadel.database.RemoteDB;
import se.meltenix.americanopadel.database.dao.BracketRoundComplete;

class BracketResultListener implements PickedNumberListener{
    final AmericanoActivity owner;
    final BracketPosition item;

    BracketResultListener(final AmericanoActivity owner, final BracketPosition item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void picked(int result) {
        BracketGame game = owner.americano.bracket.rounds.get(item.getRound()).games.get(item.getMatch());
        if (item.getTeam() == 0) {
            game.setTeam1result(result);
        } else {
            game.setTeam2result(result);
        }
        // A result of -1 counts as not entered. The last round is skipped because no round follows
        // it to receive a winner.
        if (game.getTeam1result() > -1 && game.getTeam2result() > -1 && item.getRound() < owner.americano.bracket.rounds.size() - 1) {
            int winnerTeam = -1;
            if (game.getTeam1result() > game.getTeam2result())
                winnerTeam = 0;
            else if (game.getTeam1result() < game.getTeam2result())
                winnerTeam = 1;
            // A tie leaves winnerTeam at -1, so nobody advances. Entering a new score later runs
            // this again and overwrites the same slot with the current winner.
            if (winnerTeam > -1) {
                BracketRoundComplete nextRound = owner.americano.bracket.rounds.get(item.getRound() + 1);
                // Two games feed each next game. Match 5 goes to game 2, and because 5/2.0 is 2.5
                // it fills the team 2 slot; match 4 gives 2.0 and fills team 1.
                int nextGameIndex = (int) Math.floor(item.getMatch() / 2.0);
                BracketGame nextGame = nextRound.games.get(nextGameIndex);
                boolean evenMatch = item.getMatch() / 2.0 % 1.0 == 0;
                if (evenMatch) {
                    nextGame.setTeam1(winnerTeam == 0 ? game.getTeam1() : game.getTeam2());
                } else {
                    nextGame.setTeam2(winnerTeam == 0 ? game.getTeam1() : game.getTeam2());
                }
                owner.bracketsView.update(new BracketPosition(item.getRound() + 1, nextGameIndex, 0), nextGame, owner.gamesAdapter.playerMap);
                owner.updateMatchInRoom(nextGame);
            }

        }
        // The picked cell is redrawn and saved even when no winner moved on.
        owner.bracketsView.update(item, result);
        owner.updateMatchInRoom(game);
        // A remote failure only prints a message, and the values already set locally stay.
        try {
            RemoteDB.updateScore(owner.americano, owner);
        } catch (Exception e) {
            System.err.print("Tried to update score by bracket");
        }
    }

    @Override
    public void dismissed() {

    }
}
