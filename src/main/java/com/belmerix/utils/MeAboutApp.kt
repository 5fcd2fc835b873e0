/*
 * Holds an about-page entry as a numeric tag and a title. The integer constants and the Status
 * indexes both run 0 to 5 in the same order, so a stored tag can be turned back into a Status.
 */
package com.belmerix.utils

class MeAboutApp(var titleTag: Int, var titleText: String) {

	companion object {
		const val TERMS_CONDITIONS = 0
		const val PRIVACY_CONDITION = 1
		const val MEMBER_CONDITION = 2
		const val SECURITY_CERTIFICATION = 3
		const val CURRENT_VERSION = 4
		const val ELECTRONIC_MANUAL = 5
	}

	//check Ordinal position
	enum class Status(var index: Int) {
		TermsAndConditions(0),
		PrivacyCondition(1),
		MemberCondition(2),
		SecurityAndCertification(3),
		CurrentVersion(4),
		ElectronicManual(5);

		companion object {
			/**
			 * Matches on the declared index rather than the enum ordinal, and returns null for an
			 * unmatched value such as 6 or -1.
			 */
			fun valueOf(ordinal: Int): Status? {
				for (status in values()) {
					if (ordinal == status.index) {
						return status
					}
				}
				return null
			}
		}
	}
}
