/*
 * Holds two interpolator ids, set in the static block, so neither is a compile-time constant.
 */
package app.resources2;

/**
 * <p>Interpolator resource ids.
 */
public final class InterpolatorIds {
	public static final int mr_fast_out_slow_in;
	public static final int mr_linear_out_slow_in;

	static {
		mr_fast_out_slow_in = 0x7f0a0007;
		mr_linear_out_slow_in = 0x7f0a0008;
	}
}
