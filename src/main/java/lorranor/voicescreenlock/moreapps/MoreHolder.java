/*
 * Declares an empty class with no fields or methods.
 */
package lorranor.voicescreenlock.moreapps;

public class MoreHolder {
}
