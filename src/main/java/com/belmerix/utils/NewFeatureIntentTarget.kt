/*
 * Lists two possible targets for a new-feature intent: DEFAULT or CARE_CENTER.
 */
package com.belmerix.utils

enum class NewFeatureIntentTarget {
	DEFAULT,
	CARE_CENTER,
}
