package com.nornenix.BeansLib

/**
 * A state of the profile form; NPEditeProfile holds a list of them but takes its states from
 * resources.
 */
class NPStateData
