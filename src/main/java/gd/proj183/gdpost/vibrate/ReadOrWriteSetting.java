/*
 * Declares an empty class with no fields or methods.
 */
package gd.proj183.gdpost.vibrate;

public class ReadOrWriteSetting {

}
