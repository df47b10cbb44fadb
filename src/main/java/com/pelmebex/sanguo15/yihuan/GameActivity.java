/*
 * Lets GameActivityBase set up the activity first, then registers a ZALRILINInterface bound to
 * this activity as UnionCommon's interface.
 */
package com.pelmebex.sanguo15.yihuan;

import android.os.Bundle;

import com.zalrilin.fytx.GameActivityBase;
import com.zalrilin.fytx.UnionCommon;
import com.zalrilin.fytx.ZALRILINInterface;

public class GameActivity extends GameActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnionCommon.setUnionInterface(new ZALRILINInterface(this));
	}
}
