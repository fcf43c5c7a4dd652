package com.ixvono.gesicamobile.form.validation;

public class OrangeCrazySpecs {
	public static final int UNFILLED = -1;
	public static final int NO = 0;
	public static final int YES = 1;

	/**
	 * Tells whether the CRI requires the Lieu field, depending on the installation reliability check
	 * and on the second answer.
	 */
	public static boolean criRequiresLieuField(int verifFiabInstalInterieur, int repMiseSurPriseMastPriverVueCriDeplace) {
		// Tri-state table. UNFILLED requires the field unless the second answer is NO. NO requires
		// it only on YES. YES always requires it. Any other first value throws, while any value of
		// the second answer is accepted.
		switch (verifFiabInstalInterieur) {
			case UNFILLED: return repMiseSurPriseMastPriverVueCriDeplace != NO;
			case NO: return repMiseSurPriseMastPriverVueCriDeplace == YES;
			case YES: return true;
			default: throw new RuntimeException("Unhandled value for verifFiabInstalInterieur " + verifFiabInstalInterieur);
		}
	}
}
