/* Stand-in for Firebase, which is not served here: nothing is sent anywhere. */
package com.google.firebase.ktx

object Firebase
