[
  {"id": "3", "icon": "icons/3.png", "link": "https://play.google.com/store/apps/details?id=example.musiccutter", "name": "Music Cutter"},
  {"id": "4", "icon": "icons/4.png", "link": "https://play.google.com/store/apps/details?id=example.slideshow", "name": "Slideshow Maker"},
  {"id": "5", "icon": "icons/5.png", "link": "https://play.google.com/store/apps/details?id=example.gifmaker", "name": "GIF Maker"}
]
