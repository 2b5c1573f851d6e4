package unnamed

/** The name the login layer uses for the captcha request. */
typealias CaptchaReq2 = CaptchaReq
