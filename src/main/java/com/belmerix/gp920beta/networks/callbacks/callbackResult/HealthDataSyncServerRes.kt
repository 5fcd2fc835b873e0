/*
 * Models a health data sync reply: an int result code, an error message, and data holding paging
 * info and records. Each record carries optional HbA1c info and a list of biomarker id/value
 * pairs. ResultStatus maps result codes, and BiomarkIdTag maps biomarker id strings to three known
 * tags.
 */
package com.belmerix.gp920beta.networks.callbacks.callbackResult

class HealthDataSyncServerRes {
    var result = 0
    var errMsg = ""
    var data: Data? = null

    enum class ResultStatus(var index: Int) {
        FAILED(0), SUCCESSFUL(1);

        companion object {
            /**
             * Scans both constants; an int other than 0 or 1 returns null.
             */
            fun valueOf(ordinal: Int): ResultStatus? {
                for (value in values()) {
                    if (ordinal == value.index) {
                        return value
                    }
                }
                return null
            }
        }
    }

    enum class BiomarkIdTag(var tag: String) {
        DBP("DBP"), SBP("SBP"), Breath("Breath");

        companion object {
            /**
             * Exact, case-sensitive match on tag; any other biomarker id returns null.
             */
            fun valueOf(tag: String): BiomarkIdTag? {
                for (value in values()) {
                    if (tag == value.tag) {
                        return value
                    }
                }
                return null
            }
        }
    }

    class Data {
        /**
         * Nullable, so a reply without paging info leaves this null.
         */
        var pageable: Pageable? = null
        var healthData: List<HealthData> = ArrayList()

        class Pageable {
            var totalPage = 0
            var visitPage = 0
            var lastSyncTime = ""
        }

        class HealthData {
            var clinicId = 0
            var hbA1cInfo: HbA1cInfo? = null
            var healthDataId = 0
            var effectiveDate = ""
            var deleteTag = ""
            var source = ""
            var healthInfo: List<HealthInfo> = ArrayList()

            class HealthInfo {
                var biomarkId = ""
                // Values stay as strings and need parsing before any numeric use.
                var value = ""
            }
        }
    }

    /**
     * Declared at the outer level, not inside Data, though HealthData refers to it.
     */
    class HbA1cInfo {
        var usage = 0f
        var a1c = 0f
        var hbA1cDeleteTag = ""
        var dataType = ""
    }
}
