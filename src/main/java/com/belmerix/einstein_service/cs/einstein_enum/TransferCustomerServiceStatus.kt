/*
 * Stages of a transfer to a customer service agent: started, completed and failed.
 */
package com.belmerix.einstein_service.cs.einstein_enum

enum class TransferCustomerServiceStatus {
    START,
    COMPLETED,
    FAILED
}
