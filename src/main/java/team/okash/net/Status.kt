/*
 * Lists the three states a network result can be in: success, error or loading.
 */
package team.okash.net

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
