[
  {"id": "1", "icon": "icons/1.png", "link": "https://play.google.com/store/apps/details?id=example.trimstudio", "name": "Trim Studio"},
  {"id": "2", "icon": "icons/2.png", "link": "https://play.google.com/store/apps/details?id=example.photoframes", "name": "Photo Frames"}
]
