/*
 * Base application hook whose onCreate and onLowMemory do nothing until a subclass overrides them.
 */
package team.opay.swarmfoundation.frame

import android.app.Application
import team.opay.KeepNoProguard

open class ApplicationDelegate:KeepNoProguard {

    open fun onCreate(application: Application){

    }

    open fun onLowMemory(){

    }
}
