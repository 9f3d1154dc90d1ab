/*
 * provingDate ignores its view argument and always returns false.
 */
package gd.proj183.gardeBex.fun.car;

public class AddCarLogic {
	
	public boolean provingDate(AddCarView ACVView) {
		return false;
	}

}
