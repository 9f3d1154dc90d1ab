/*
 * Adds nothing to CommonActivity; every behaviour is inherited.
 */
package gd.proj183.gardeBex.fun.car;

import gd.proj183.gardeBex.common.activity.CommonActivity;

public class AddCarActivity extends CommonActivity {
}
