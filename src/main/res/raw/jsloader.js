(function(){var s=document.createElement("script");s.type="text/javascript";s.src="%s";document.getElementsByTagName("head")[0].appendChild(s);})();
