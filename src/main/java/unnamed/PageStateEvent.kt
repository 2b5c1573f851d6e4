package unnamed

/** A page's state changed; the get-funds page subscribes but needs no data from it. */
class PageStateEvent
