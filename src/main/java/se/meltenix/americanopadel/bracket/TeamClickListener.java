/*
 * Callback for a tap on one team of one match in a bracket column.
 */
package se.meltenix.americanopadel.bracket;

public interface TeamClickListener
{
	void clicked(int column, int match, int team);
}
