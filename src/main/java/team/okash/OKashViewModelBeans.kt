/*
 * Maps local names onto the server response types and declares empty bean classes. Changing an
 * alias target changes every use at once. The classes have no fields, so instances are compared by
 * identity.
 */
package team.okash

import unnamed.LoginRsp
import unnamed.OkashResponse

/*
 * The response types that OKashViewModel keeps one LiveData each for. Its fields are private and no
 * request fills them yet, so the beans carry no fields of their own.
 */

/** A response of the main API: the head/body envelope. */
typealias NetworkResponse<T> = OkashResponse<T>

/** A response with no body. */
typealias EmptyResponse = Any

/**
 * Login answer type under a local name.
 */
typealias LoginResponse = LoginRsp

/** One bottom tab of the main page. */
class TabsBean

/** One floating icon of the page's middle segment. */
class OkashFloatingIconsBean

/**
 * Ad list answer; it has no fields.
 */
class OKashAdListResponse

/** The unread marks of the bottom tabs. */
class BottomTabMsgBean

/** The inbox's message summary. */
class OkashMessageBean
