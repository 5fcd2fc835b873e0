/*
 * Declares an app-specific FileProvider subclass that adds no behavior of its own.
 */
package com.belmerix.customerservice.utils

import androidx.core.content.FileProvider

class CustomerServiceFileProvider : FileProvider()
