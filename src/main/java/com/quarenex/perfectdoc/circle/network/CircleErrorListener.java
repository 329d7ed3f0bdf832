package com.quarenex.perfectdoc.circle.network;

import com.a.a.t;
import com.a.a.y;

/**
 * Error callback for circle requests; errors are dropped without logging or retry.
 */
final class CircleErrorListener implements t.a_2{

	@Override
	public void a(y error) {
	}

}
