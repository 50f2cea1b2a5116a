/*
 * Converts a match score between its text form and a list of sets. The text is either the literal
 * canceled or comma-separated team1-team2 pairs such as "6-4, 3-6". toString writes the same form,
 * so parsing its output gives back the same sets. Equality and hashing work on that text.
 */
package se.meltenix.americanopadel;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ScoreModel {
    private List<SetModel> sets;
    private boolean canceled;

    public static class SetModel {
        private int team1;
        private int team2;

        public SetModel() {

        }

        public SetModel(int team1, int team2) {
            this.team1 = team1;
            this.team2 = team2;
        }

        public int getTeam1() {
            return team1;
        }

        public void setTeam1(int team1) {
            this.team1 = team1;
        }

        public int getTeam2() {
            return team2;
        }

        public void setTeam2(int team2) {
            this.team2 = team2;
        }
    }

    public ScoreModel() {

    }

    public ScoreModel(String score) {
        // Null or blank input yields one 0-0 set rather than no sets.
        if (score == null || score.trim().isEmpty()) {
            getSets().add(new SetModel());
        } else {
            // Exact match only; surrounding spaces or other capitalization fall through to set
            // parsing.
            if (score.equals("canceled")) {
                canceled = true;
            } else {
                canceled = false;
                // Parsing stops at the first bad set and keeps the sets before it: "6-4, x" gives
                // the single set 6-4, and a part like "6" with no dash fails on index [1].
                try {
                    String[] sets = score.split(",");
                    for (String s : sets) {
                        SetModel sm = new SetModel();
                        sm.setTeam1(Integer.parseInt(s.trim().split("-")[0]));
                        sm.setTeam2(Integer.parseInt(s.trim().split("-")[1]));
                        getSets().add(sm);
                    }
                } catch (Exception ignored) {

                }
            }
        }
    }

    public List<SetModel> getSets() {
        // Created lazily, so the no-argument constructor and setSets(null) still yield a usable
        // empty list.
        if (sets == null)
            sets = new ArrayList<>();
        return sets;
    }

    public void setSets(List<SetModel> sets) {
        this.sets = sets;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean getCanceled() {
        return canceled;
    }

    @NonNull
    @Override
    public String toString() {
        // A canceled score prints as canceled, whatever sets it holds.
        if (canceled)
            return "canceled";
        StringBuilder sb = new StringBuilder();
        for (SetModel setModel : getSets()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(setModel.team1).append("-").append(setModel.team2);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return Objects.hash(toString());
    }
}
