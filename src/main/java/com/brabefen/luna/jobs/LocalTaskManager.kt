/*
 * Declares a class with no members or behavior.
 */
package com.brabefen.luna.jobs

class LocalTaskManager {

}
