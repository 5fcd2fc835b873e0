/*
 * Lists the supported service types, and only one constant is defined.
 */
package com.belmerix.customerservice.utils

enum class ServiceType {
    EASEMOB;
}
