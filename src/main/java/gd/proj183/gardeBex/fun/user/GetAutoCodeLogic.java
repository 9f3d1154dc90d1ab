/*
 * Declares an empty class with no fields or methods.
 */
package gd.proj183.gardeBex.fun.user;

public class GetAutoCodeLogic {
}
