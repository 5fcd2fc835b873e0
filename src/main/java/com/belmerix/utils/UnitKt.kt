package com.belmerix.utils
