{
    "STATIC": [],
    "PLACEHOLDERS": [],
    "DASHBOARD": []
}
