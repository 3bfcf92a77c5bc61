/* The market page's bridge to the app, run by MarketContainerFragment once a page has loaded: each call goes to
   the fragment's JS interface "android" (postAppMessage(method, params, callback)), whose answer, a JSObject,
   comes back to the callback, a global function name or a function. */
(function () {
    var seq = 0;
    function post(method, params, callback) {
        var name = callback;
        if (typeof callback === 'function') {
            name = 'nativeCallback' + (++seq);
            window[name] = function (result) { delete window[name]; callback(result); };
        }
        android.postAppMessage(method, JSON.stringify(params || {}), name || '');
    }
    window.native = {
        fetchUserInfo: function (callback) { post('fetchUserInfo', {}, callback); },
        openPhoto: function (params, callback) { post('openPhoto', params, callback); },
        forward: function (params, callback) { post('forward', params, callback); },
        logout: function (callback) { post('forward', { page: 'login' }, callback); }
    };
})();
